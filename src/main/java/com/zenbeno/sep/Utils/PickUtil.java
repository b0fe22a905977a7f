/*
 * Static helpers, most of which build a new SimpleDateFormat on each call with the default locale
 * and time zone. They format the current date or time in several patterns, compare date or time
 * strings, turn second counts into padded clock text, minutes or days, and convert between dates
 * and strings. Other helpers hide the soft keyboard, render a view into a half-size JPEG saved
 * under the external DCIM folder and registered with the media store, and join a string list with
 * commas. Only SaveBitmapFromView calls another member, handing its bitmap to saveBitmap.
 */
package com.zenbeno.sep.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickUtil {
    private static String id = "";
    private static String content =  "";
    private static String depname =  "";

    //比较2个时间，若time1<time2，返回true
    public static Boolean compare(String time1, String time2) {
        try {
            //如果想比较日期则写成"yyyy-MM-dd"就可以了
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            //将字符串形式的时间转化为Date类型的时间
            Date a = sdf.parse(time1);
            Date b = sdf.parse(time2);
            //Date类的一个方法，如果a早于b返回true，否则返回false
            if (a.before(b))
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误"+e);
            return null;
        }
    }

    /**
     * Identical strings give true before any parsing. Strings that differ in text but parse to the
     * same day give false, because before() is strict. Parse errors return null.
     */
    public static Boolean compare_RiQi(String time1, String time2) {

        try {
            if (time1.equals(time2)){
                return true;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //将字符串形式的时间转化为Date类型的时间
            Date a = sdf.parse(time1);
            Date b = sdf.parse(time2);
            //Date类的一个方法，如果a早于b返回true，否则返回false
            if (a.before(b))
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return null;
        }
    }

    /**
     * Uses the same logic as compare_RiQi: identical text gives true, an earlier parsed date gives
     * true, and a parse error gives null.
     */
    public static Boolean compareDate(String time1, String time2) {  //time1是否不晚于time2
        try {

            if (time1.equals(time2)) {
                return true;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //将字符串形式的时间转化为Date类型的时间
            Date a = sdf.parse(time1);
            Date b = sdf.parse(time2);
            //Date类的一个方法，如果a早于b返回true，否则返回false
            if (a.before(b))
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return null;
        }
    }

    /**
     * Month-level version of the same check: "yyyy-MM" strings, true for identical text or an
     * earlier month, and null on a parse error.
     */
    public static Boolean compare_month(String time1, String time2) {

        try {
            if (time1.equals(time2)) {
                return true;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            //将字符串形式的时间转化为Date类型的时间
            Date a = sdf.parse(time1);
            Date b = sdf.parse(time2);
            //Date类的一个方法，如果a早于b返回true，否则返回false
            if (a.before(b))
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return null;
        }
    }

    /**
     * Each of these now-formatters reads the clock once and formats it in the default time zone.
     */
    public static String YYYYMMDDHHMMSS() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }

    public static String YYYYMMDD() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM-dd");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }


    public static String YYYYMMDD_15() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM-dd");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        // 15 days is 1,296,000,000 ms, which still fits in an int before it is subtracted from the
        // long timestamp.
        String time = time2.format(date.getTime() - 1000*3600*24*15);
        return time;
    }

    public static String YYYYMMDD_1() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM-dd");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        // Subtracts exactly 86,400,000 ms, giving the calendar day 24 hours ago.
        String time = time2.format(date.getTime() - 1000*3600*24);
        return time;
    }


    /**
     * Converts a "yyyy年MM月dd日" string to "yyyy-MM-dd". If parsing fails, date1 stays null,
     * format(null) throws, and the outer catch returns the input unchanged.
     */
    public static String YYYYMMDD_text_hanzi(String riqi) {
        // 构造SimpleDateFormat对象
        try{
            SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyy年MM月dd日" ) ;

            Date date1 = null;
            try {
                date1 = sdf1.parse(riqi);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date date99 = date1;
            String time = time2.format(date99);
            return time;
        }catch (Exception e){
            return riqi;
        }
    }

    public static String YYYYMMDD_text() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy年MM月dd日");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }


    public static String YYYYMM() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy-MM");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }

    public static String YYYY() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }

    public static String YYYYMM_text() {
        SimpleDateFormat time2 = new SimpleDateFormat("yyyy年MM月");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }

    public static String HHMMSS() {
        SimpleDateFormat time2 = new SimpleDateFormat("HH:mm:ss");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }



    public static String HHMM() {
        SimpleDateFormat time2 = new SimpleDateFormat("HH:mm");
        //创建一个Date实例
        java.util.Date date = new java.util.Date();
        String time = time2.format(date);
        return time;
    }



    /**
     *
     * 秒数转换成"时:分:秒"
     * @return
     */
    public static String timeToHour(Integer time) {
        int hour =0;
        int minute =0;
        int second =0;
        try {
            second = Integer.valueOf(time);
            int temp = second ; //用于计算，temp为剩余多少秒
            if(temp >0) {
                minute = temp/60;
                second  = temp %60;
                temp = temp - second;
            }else{
                second = temp % 60;
            }
            //分的值高于60要被转化为小时
            if(minute > 0) {
                temp = minute;
                minute = temp%60;
                temp = temp - minute;
                if(temp > 0) {
                    hour =  temp/60;    //此处的hour才存储了小时的值
                }
            }
            String timeCount ="";
            String houre2 = "";
            String minute2 = "";
            String second2 = "";

            if(hour >=10){
                houre2 = String.valueOf(hour);
            }else{
                houre2 = "0" + String.valueOf(hour);
            }
            if(minute >=10){
                minute2 = String.valueOf(minute);
            }else{
                minute2 = "0" + String.valueOf(minute);
            }
            if(second >= 10){
                second2 = String.valueOf(second);
            }else{
                second2 = "0" + String.valueOf(second);
            }
            timeCount = houre2 +":"+ minute2 +":"+ second2;


            // Writes the unpadded parts to standard output; this does not affect the returned
            // string.
            System.out.printf("%d:%d:%d\n",hour,minute,second);
            return  timeCount;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            // Reached when time is null and unboxing fails.
            return "0";
        }
    }


    /**
     * 毫秒转化为秒
     * @param time
     * @return
     */


    public static long timeHzToMiao(Integer time) {
        try {
            int msecond = time;
            int second = msecond / 1000;
            return second;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 毫秒转化为秒
     * @param time
     * @return
     */


    public static long timeHzToMiao2(Long time) {
        // Uses long division with the same truncation; a null Long returns 0.
        try {
            return time/1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 秒数转化为"X小时X分钟X秒"
     * @param timeCount
     * @return
     */
    public static String timeHzToHour(Integer timeCount) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        try {
            second = Integer.valueOf(timeCount);
            int temp = second; //用于计算，temp为剩余多少秒
            if (temp > 0) {
                minute = temp / 60;
                second = temp % 60;
                temp = temp - second;
            } else {
                second = temp % 60;
            }

            //分的值高于60要被转化为小时
            if (minute > 0) {
                temp = minute;
                minute = temp % 60;
                temp = temp - minute;
                if (temp > 0) {
                    hour = temp / 60;    //此处的hour才存储了小时的值
                }
            }

            String houre2 = "";
            String minute2 = "";
            String second2 = "";

            if (hour >= 10) {
                houre2 = String.valueOf(hour);
            } else {
                houre2 = "0" + String.valueOf(hour);
            }
            if (minute >= 10) {
                minute2 = String.valueOf(minute);
            } else {
                minute2 = "0" + String.valueOf(minute);
            }
            if (second >= 10) {
                second2 = String.valueOf(second);
            } else {
                second2 = "0" + String.valueOf(second);
            }

            System.out.printf("%d:%d:%d\n", hour, minute, second);
            String skHhDd = houre2 + "小时" + minute2 + "分钟" + second2+"秒";




            return skHhDd;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return "0";
        }
    }


    /**
     * Returns days to one decimal only when the whole hours reach 24, otherwise "0". Example:
     * 90000 s gives 1500 minutes, minute 0 and hour 25, and 25/24 formats as "1.0". Leftover
     * minutes and seconds are ignored.
     */
    public static String timeHzToDay(Integer z) {
      //  z 是秒

        int hour =0;
        int minute =0;
        int second =0;
        try {
            second = Integer.valueOf(z);
            int temp = second ;//用于计算，temp为剩余多少秒
            second  = second %60;
            temp = temp - second;
            if(temp > 0) {
                // temp now holds whole minutes; subtracting the leftover minute makes the division
                // into hours exact.
                temp = temp / 60;
                minute  = temp % 60;
                temp = temp - minute;
            }
            if(temp >0) {
                hour =  temp/60;    //此处的hour才存储了小时的值
            }

            if (hour >= 24) {
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                float src= (float)hour/24;   //将其转换成float类型
                String mark = df.format(src);//返回的是String类型的
                return  mark;
            }
            return  "0";
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return "0";
        }


        }


    /**
     * Returns total whole minutes, with the seconds dropped. Example: 3725 s gives hour 1 and
     * minute 2, so the result is "62". Under an hour, minute is returned directly, and zero or
     * negative input gives "0".
     */
    public static String timeHzToMinutes(Integer timeCount) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        try {
            second = Integer.valueOf(timeCount);
            int temp = second; //用于计算，temp为剩余多少秒
            if (temp > 0) {
                minute = temp / 60;
                second = temp % 60;
                temp = temp - second;
            } else {
                second = temp;
            }

            //分的值高于60要被转化为小时
            if (minute > 0) {
                temp = minute;
                minute = temp % 60;
                temp = temp - minute;
                if (temp > 0) {
                    hour = temp / 60;    //此处的hour才存储了小时的值
                }
            }

            if (hour > 0) {

                DecimalFormat df = new DecimalFormat("0");
                // The float sum is formatted with no decimals, so it rebuilds the minute count
                // that was split into hours and minutes above.
                return df.format(hour * 60.0f + minute);
            }
            String hhs = String.valueOf(minute);
            return  hhs;
        } catch (Exception e) {
            Log.e("comparetime", "compare: 比较时间出现错误");
            return "0";
        }
    }


    //计算两个时间相差的分钟数
    public static String getDatePoor(Date endDate, Date nowDate) {

        long diff = endDate.getTime() - nowDate.getTime();
        //long则毫秒数相差
        long day = diff / (1000 * 60 * 60 * 24);

        long hour = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

        long min = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);

        String l = day * 24 * 60 + hour * 60 + min + "";

        return l;
    }

    /**
     * @param date
     * @return 将date转换成"yyyy-MM-dd"格式的字符串
     */
    public static String getStringDate(Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return simpleDateFormat.format(date);
    }

    /**
     * Same as getStringDate but uses the 年月日 pattern; both format in the default time zone.
     */
    public static String getStringTextDate(Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        return simpleDateFormat.format(date);
    }



    /**
     *  根据日期判断是星期几
     * @date 传入的时间格式如:"2018-05-04"
     * @return
     */
    public static String getDayOfWeekByDate(String date) {
        String dayOfWeek = "-1";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
            Date myDate = sdf.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E");
            String str = formatter.format(myDate);
            switch (str){
                case "周一":
                    return "2";
                case "周二":
                    return "3";
                case "周三":
                    return "4";
                case "周四":
                    return "5";
                case "周五":
                    return "6";
                case "周六":
                    return "7";
                case "周日":
                    return "1";
            }
            dayOfWeek = str;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return dayOfWeek;
    }

    /**
     *
     * @param month
     * @return 根据月份获取月初
     */
    public static String getFirstDayOfMonth(int month) {
        // The current year and time zone are used. The day is set to 1 before the month so that,
        // for example, the 31st moved into a 30-day month cannot roll over into the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // month is 1-based, so 3 becomes Calendar index 2, and the result is "<year>-03-01
        // 00:00:00".
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime()) + " 00:00:00";
    }

    /**
     *
     * @month 月份
     * @return 根据月份获取月末
     */
    public static String getLastDayOfMonth(int month) {
        // Uses the same day-1-first step as getFirstDayOfMonth. getActualMaximum then follows the
        // current year, so month 2 ends on the 29th in a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        // For February, the actual last day of the current year is used. Other months use
        // the actual last day.
        if (month == 2) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime()) + " 23:59:59";
    }



    /**
     * @param value
     * @return 将List字符串数组转换为String字符串
     */
    public static String listToString(List<String> value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (String str : value) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            sb.append(str);
        }
        String result = sb.toString();
        return result;
    }







    /**
     * @param str
     * @return 根据"yyyy-MM-dd"格式的字符串获得对应的Date实例
     * @throws ParseException
     */
    public static Date timeFormat(String str) throws ParseException {
        // Throws ParseException to the caller instead of catching it, unlike the compare helpers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(str);
    }

    /**
     * Both dates are reduced to default-time-zone "yyyy-MM-dd" text, so any time of day on the
     * same calendar day counts as equal.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = df.format(date1);
        String s2 = df.format(date2);
        if (s1.equals(s2)) {
            return true;
        } else {
            return false;
        }
    }









    /**
     * 隐藏软键盘2
     */
    public static void KeyBoardCancle(Activity context) {
        //隐藏软键盘
        View view = context.getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor yet, in which case nothing is
        // hidden.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread. The focus is read after the 200 ms delay, not when
     * the method is called.
     */
    public static void hideSoftKeyBoard(final Window window) {
        // 隐藏软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) window
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(window
                            .getCurrentFocus().getWindowToken(), 0);
                }

            }
        }, 200);
    }


    //将view转换为图片保存到本地    调用saveBitmap（）方法。
    public static void SaveBitmapFromView(View view, Context context) {
        // The view must already be laid out with a non-zero size, or Bitmap.createBitmap throws.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.layout(0, 0, w, h);
        view.draw(c);



        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例

        // The 0.5 scale halves each side, so a 1080x1920 render becomes 540x960.
        bmp =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The name is a timestamp to the second, so two saves in the same second target the same
        // file, which saveBitmap deletes first.
        saveBitmap(bmp, simpleDateFormat.format(new Date()) + ".JPEG", context);
    }




    //保存图片到本地
    public static void saveBitmap(Bitmap b, String strFileName, Context context) {
        String path;
        // Devices reporting this brand string get the Camera subfolder; all others save directly
        // under DCIM.
        boolean is = android.os.Build.BRAND.equals("Xiaomi");
        if (is) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + strFileName; //对小米部分手机保存路径进行了适配
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + strFileName;
        }

        File file = new File(path);


        if (file.exists()) {
            // An existing file with the same name is removed so that the new image replaces it.
            file.delete();

        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // Flushing, closing and the gallery insert happen only when compress reports success;
            // the quality setting is 90 out of 100.
            if (b.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), strFileName, null);  //插入系统相册
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The scan broadcast and the success toast run only when no exception was thrown while
        // writing.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));  //通知媒体扫描该文件

        Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
    }




    /**
     * Callback type that passes a view, a number and three text values to its implementer.
     */
    public interface OnWheelViewClick_Erji {
        void onClick_Erji(View view, int number, String text, String text2,String text22);
    }

}
