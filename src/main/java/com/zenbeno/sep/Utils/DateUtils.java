/*
 * Converts between Date objects, epoch milliseconds and text written with SimpleDateFormat
 * patterns. It also compares and shifts times against the device clock, and turns second or
 * millisecond counts into Chinese-unit or hh:mm:ss text. Formatters and Calendars are created
 * inside each call and never stored, so the only fields are constant patterns and millisecond
 * sizes. Most parse failures print a stack trace and return null, false, -1, 0 or "0" instead of
 * throwing. The day, month and year checks all go through one pattern-comparison helper, and
 * autoTimeStr picks among the duration formatters by size.
 */
package com.zenbeno.sep.Utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：日期处理
 */
public class DateUtils {
 
    /**
     * Pattern strings for SimpleDateFormat that callers pass as formatstr; TIME_FORMAT is also the
     * fixed pattern read by currentTimeToString and getMinuteByDateAndNow.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";// 年月日 时分秒
    public static final String TIME_FORMAT_3 = "yyyy-MM-dd HH:mm:ss.SSS";// 年月日 时分秒

    public static final String DATE_FORMAT = "yyyy-MM-dd";// 年月日
    public static final String FORMAT_YYYYCMMCDD = "yyyy年MM月dd日";// 年月日
    public static final String FORMAT_MMCDD = "MM月dd日";// 月日
    public static final String FORMAT_MMCDD_HH_MM = "MM月dd日 HH:mm";// 月日
    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";// 年月日
    public static final String FORMAT_YYYYMMDD = "yyyyMMdd";// 年月日
    public static final String FORMAT_YYYY = "yyyy";
    public static final String FORMAT_YYYY_MM = "yyyy-MM";
    public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String FORMAT_YYYY2MM2DD = "yyyy.MM.dd";// 年月日
    public static final String FORMAT_MM_DD_HH_MM_SS = "MM-dd HH:mm:ss";
    public static final String FORMAT_YYYY2MM2DD_HH_MM = "yyyy.MM.dd HH:mm";// 年月日
    public static final String FORMAT_HH_MM = "HH:mm";// 时分
    public static final String FORMAT_HH_MM_SS = "HH:mm:ss";// 时分秒
    public static final String FORMAT_MM_SS = "mm:ss";// 分秒

    /**
     * Milliseconds in one day, 86,400,000; isYesterDay divides zone-shifted epoch times by it to
     * get local day numbers.
     */
    public static final long ONE_DAY = 24L * 60 * 60 * 1000;

    public static final long SECONDS = 1000L;
    
    public static String ConvertToString(Date date, String formatstr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
        return sdf.format(date);
    }

    /**
     * Returns null, after printing the stack trace, when the text does not match formatstr.
     */
    public static Date ConvertToDate(String date, String formatstr) {
        DateFormat format = new SimpleDateFormat(formatstr);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String currentTimeToString() {
        return ConvertToString(new Date(), TIME_FORMAT);
    }

    /**
     * Reformats text from one pattern to another, e.g. "08:05:00" read with FORMAT_HH_MM_SS and
     * written with FORMAT_HH_MM gives "08:05"; null comes back when ObjectUtils.isNull flags the
     * input or parsing fails.
     */
    public static String ConvertStrToStr(String date, String formatstr,
            String resultformat) {
        if (ObjectUtils.isNull(date)) {
            return null;
        }
        DateFormat format = new SimpleDateFormat(formatstr);
        DateFormat resultsimpleformat = new SimpleDateFormat(resultformat);
        try {
            return resultsimpleformat.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DATE);
    }

    /**
     * A negative minuteAfter moves the current time back, and Calendar.add carries into hours and
     * days as needed.
     */
    public static String addTime(int minuteAfter, String formatstr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minuteAfter);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addSecondTime(int s, String formatstr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, s);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * time must parse with formatstr, since the parsed Date goes straight into Calendar.setTime;
     * the shifted time is written in the same pattern, e.g. "10:59:50" plus 15 seconds under
     * FORMAT_HH_MM_SS gives "11:00:05".
     */
    public static String addSecondTime(String time, int s, String formatstr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ConvertToDate(time, formatstr));
        calendar.add(Calendar.SECOND, s);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Works in milliseconds so fractional minutes are accepted: 1.5 adds 1.5*60*1000 = 90,000 ms,
     * the cast drops any fraction of a millisecond, and format(Object) reads the boxed Long as
     * epoch milliseconds.
     */
    public static String addTime(double minuteAfter, String formatstr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
        Long currenttime = System.currentTimeMillis();
        currenttime = (long) (currenttime + minuteAfter * 60 * 1000);
        return simpleDateFormat.format(currenttime);
    }

    /**
     * Minutes from now until a TIME_FORMAT string, negative for past times; long division
     * truncates toward zero, so 90 seconds ahead gives 1.
     */
    public static long getMinuteByDateAndNow(String time) {
        Date date = ConvertToDate(time, TIME_FORMAT);
        Date currentdate = new Date();
        return ((date.getTime() - currentdate.getTime()) / 1000 / 60);// 转化分钟
    }

    /**
     * Splits endDate minus nowDate into days, leftover hours and leftover minutes, dropping
     * seconds: a gap of 90,061,000 ms gives "1天1小时1分钟".
     */
    public static String getDatePoor(Date endDate, Date nowDate) {
        long diff = endDate.getTime() - nowDate.getTime();
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60))
                / (1000 * 60);

        return day + "天" + hour + "小时" + min + "分钟";
    }

    /**
     * True when date is later than otherDate; false on a parse failure and also when both are
     * equal.
     */
    public static boolean after(String date, String otherDate, String formatstr) {
        DateFormat df = new SimpleDateFormat(formatstr);
        long timestamp = 0;
        long otherTimestamp = 0;
        try {
            timestamp = df.parse(date).getTime();
            otherTimestamp = df.parse(otherDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return timestamp > otherTimestamp;
    }

    /**
     * Mirror of after: true only when date is strictly earlier than otherDate, false on a parse
     * failure.
     */
    public static boolean before(String date, String otherDate, String formatstr) {
        DateFormat df = new SimpleDateFormat(formatstr);
        long timestamp = 0;
        long otherTimestamp = 0;
        try {
            timestamp = df.parse(date).getTime();
            otherTimestamp = df.parse(otherDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return timestamp < otherTimestamp;
    }

    /**
     * Absolute gap in milliseconds, so argument order does not matter; -1 signals a parse failure.
     */
    public static long bettweenTime(String date, String otherDate, String formatstr) {
        DateFormat df = new SimpleDateFormat(formatstr);
        try {
            return Math.abs(df.parse(date).getTime() - df.parse(otherDate).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * True when date is now or later, measured against the clock at the moment of the call; false
     * on a parse failure.
     */
    public static boolean compareCurrent(String date, String formatstr) {
        DateFormat df = new SimpleDateFormat(formatstr);
        long timestamp = 0;
        long otherTimestamp = 0;
        try {
            timestamp = df.parse(date).getTime();
            otherTimestamp = new Date().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return timestamp >= otherTimestamp;
    }

    /**
     * 是否是本周
     *
     * @return
     */
    public static boolean isThisWeek(Date date) {
        // The week number and its week-based year are both compared.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        // Both values for now are read before setTime replaces the calendar's time; getWeekYear is
        // used rather than YEAR so days of a week that spans a new year all count under one year.
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR), currentYear = calendar.getWeekYear();
        calendar.setTime(date);
        int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        return paramWeek == currentWeek && calendar.getWeekYear() == currentYear;
    }

    /**
     * 判断给定日期是否为今天
     *
     * @return
     */
    public static boolean isToday(Date date) {
        if (null == date) {
            return false;
        }
        // Two dates match when they print the same under DATE_FORMAT, that is the same calendar
        // day in the default zone.
        return isThisTime(date, DateUtils.DATE_FORMAT);
    }

    /**
     * 是否是这个月
     *
     * @return
     */
    public static boolean isThisMonth(Date date) {
        return isThisTime(date, FORMAT_YYYY_MM);
    }

    /**
     * 是否是今年
     *
     * @return
     */
    public static boolean isThisYear(Date date) {
        return isThisTime(date, FORMAT_YYYY);
    }

    /**
     * 判断是否是 昨天
     *
     * @param date
     * @return
     */
    public static boolean isYesterDay(Date date) {
        // Day counts are taken in the default zone, so local midnight divides the days.
        Calendar calendar = Calendar.getInstance();
        long time = date.getTime(), now = calendar.getTimeInMillis();
        // Adding each instant's own zone offset before dividing turns it into a local day number,
        // so 23:30 one day and 00:10 the next are 40 minutes apart yet land in adjacent day
        // numbers, giving 1.
        long differDay = ((now + calendar.getTimeZone().getOffset(now)) / ONE_DAY) - ((time + calendar.getTimeZone().getOffset(time)) / ONE_DAY);
        return differDay == 1;
    }

    /**
     * 是否是当前时间
     *
     * @param date
     * @param format
     * @return
     */
    private static boolean isThisTime(Date date, String format) {
        // Compares at the granularity of the pattern: fields it leaves out are ignored, so
        // "yyyy-MM" matches any day of the same month and year.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String param = sdf.format(date);
        String now = sdf.format(new Date());
        return param.equals(now);
    }

    /**
     * 获取一个月的天数
     *
     * @return
     */
    public static int getDayOfMonth(int years, int month) {
        Calendar a = Calendar.getInstance();
        // month is taken as 1-based: set(years, 2, 0) names day 0 of Calendar month 2 (March),
        // which the lenient calendar rolls back to the last day of February, so the result is 28
        // or 29.
        a.set(years, month, 0);
        return a.get(Calendar.DATE);
    }

    /**
     * 返回日期偏移天数
     */
    public static int getDayOffset(long startTime, long endTime) {
        long start;
        long end;
        // Only the earlier time is moved back to its local midnight, and the result is positive
        // when startTime is later. Example: start 10:00 and end 09:00 the next day gives start
        // 00:00, a gap of -33 hours and, after integer division, -1.
        if (startTime > endTime) {
            end = getDayStartTime(getCalendar(endTime)).getTimeInMillis();
            start = startTime;
        } else {
            start = getDayStartTime(getCalendar(startTime)).getTimeInMillis();
            end = endTime;
        }
        return (int) ((start - end) / (24 * 60 * 60 * 1000));

    }

    /**
     * 返回间隔秒数
     */
    public static int getSecondOffset(long startTime, long endTime) {
        long start;
        long end;
        if (startTime > endTime) {
            end = endTime;
            start = startTime;
        } else {
            start = startTime;
            end = endTime;
        }
        // Whole seconds of startTime minus endTime, truncated toward zero and cast to int;
        // negative when startTime is the earlier one.
        return (int) ((start - end) / (1000));

    }

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    // 获取传入times的天开始时间calendar
    public static Calendar getDayStartTime(Calendar cal) {
        // 时
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // 分
        cal.set(Calendar.MINUTE, 0);
        // 秒
        cal.set(Calendar.SECOND, 0);
        // 毫秒
        cal.set(Calendar.MILLISECOND, 0);
        // The same Calendar is mutated and returned, so the caller's object now holds midnight of
        // that day.
        return cal;
    }

    /**
     * 将毫秒时长转化为时分秒显示、比如1时2分3秒
     */
    public static String getDurationInString(long duration) {
        // Other values are split into whole hours, minutes and seconds, with leading zero units
        // left out: 3,723,000 ms is 3723 s, i.e. 1 hour, 2 minutes, 3 seconds, "1时2分3秒". A nonzero
        // value under 1000 ms also prints "0秒".
        if (duration == 0) {
            return "0秒";
        }
        long durationInSeconds = duration / 1000;
        long hours = durationInSeconds / (60 * 60);
        durationInSeconds -= (60 * 60) * hours;
        long minutes = durationInSeconds / 60;
        durationInSeconds -= 60 * minutes;
        if (hours != 0) {
            return hours + "时" + minutes + "分" + durationInSeconds + "秒";
        } else {
            if (minutes != 0) {
                return minutes + "分" + durationInSeconds + "秒";
            } else {
                return durationInSeconds + "秒";
            }
        }
    }

    /**
     * 根据日期取得星期几
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekNames
        // directly.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekNames[dayOfWeek];
    }

    /**
     * 转时间换为long
     *
     * @param timeStr 转换字符串
     * @param format 格式
     * @return long 时间
     */
    public static long convertToLong(String timeStr, String format) {
        try {
            // A null or empty timeStr returns 0 without parsing, a null or empty format falls back
            // to the TIME_FORMAT pattern, and any exception while parsing also yields 0.
            if (!TextUtils.isEmpty(timeStr)) {
                if (TextUtils.isEmpty(format)) {
                    format = "yyyy-MM-dd HH:mm:ss";
                }
                return new SimpleDateFormat(format, Locale.getDefault())
                        .parse(timeStr).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间
     * @return yyyy-MM-dd HH:mm:ss 时间
     */
    public static String convertToString(long time) {
        // Zero and negative times give an empty string rather than a formatted date.
        if (time > 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date(time));
        }
        return "";
    }

    /**
     * 功能描述：返回当前日期，如2013-01-18
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(Calendar.getInstance()
                .getTime());
    }

    public static String getCurrentDate(String formatstr) {
        return new SimpleDateFormat(formatstr).format(Calendar.getInstance()
                .getTime());
    }

    /**
     * 功能描述：把表示日期的字符串转换为日期类型
     *
     * @param strDate 日期字符串
     * @param strDates 转换格式,如"yyyy-MM-dd"或"yyyy-MM-dd HH:mm"等
     */
    public static Date strToDate(String strDate, String strDates) {
        SimpleDateFormat formatter = new SimpleDateFormat(strDates);
        Date strtodate = null;
        try {
            // strtodate stays null when parsing fails, and that null is what the caller gets.
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 根据日期判断当前周的周一
     *
     * @param date 日期
     */
    public static Date getWeekMonday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sunday is mapped to 7 so weeks run Monday to Sunday; adding 1 - dayOfWeek days then
        // lands on Monday, e.g. Wednesday (3) moves back 2 days and Sunday back 6, keeping the
        // time of day.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        calendar.add(Calendar.DAY_OF_YEAR, -dayOfWeek + 1);
        return calendar.getTime();
    }

    public static String dateToStr(Date date, String strDates) {
        SimpleDateFormat formatter = new SimpleDateFormat(strDates);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    /**
     * 加减天数
     *
     * @param date date
     * @param dateNum 天数
     * @return date
     */
    public static Date getDateByDayNum(Date date, Integer dateNum) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A negative dateNum moves the date back; adding to DAY_OF_YEAR rolls across month and
        // year ends.
        c.add(Calendar.DAY_OF_YEAR, dateNum);
        return c.getTime();
    }

    public static String changeSecondToMin(int second) {
        int temp = second % 3600;
        String r = "";

        int min;
        int s;
        int hour;

        // Durations above 3600 s are split into hours and a remainder: 3725 gives hour 1,
        // remainder 125, min 2, s 5, printed as "01:02:05". Each field is zero-padded to two
        // digits.
        if (second > 3600) {
            hour = second / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    min = temp / 60;
                    s = temp % 60;
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    min = 0;
                    s = temp;
                }
            } else {
                min = 0;
                s = 0;
            }
        } else {
            hour = 0;
            min = second / 60;
            s = second % 60;
            if (s == 0) {
                s = 0;
            }
        }

        if (hour < 10) {
            r += "0" + hour;
        } else {
            r += hour;
        }
        if (min < 10) {
            r += ":0" + min;
        } else {
            r += ":" + min;
        }
        if (s < 10) {
            r += ":0" + s;
        } else {
            r += ":" + s;
        }
        return r;
    }

    /**
     * Same splitting and padding as changeSecondToMin, with the fields set to zero up front.
     */
    public static String changeSecondToMin2(int second) {
        int hour = 0;
        int min = 0;
        int s = 0;
        int temp = second % 3600;
        if (second > 3600) {
            hour = second / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    min = temp / 60;
                    s = temp % 60;
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    min = 0;
                    s = temp;
                }
            } else {
                min = 0;
                s = 0;
            }
        } else {
            min = second / 60;
            s = second % 60;
            if (s == 0) {
                s = 0;
            }
        }
        String r = "";
        if (hour < 10) {
            r += "0" + hour;
        } else {
            r += hour;
        }
        if (min < 10) {
            r += ":0" + min;
        } else {
            r += ":" + min;
        }
        if (s < 10) {
            r += ":0" + s;
        } else {
            r += ":" + s;
        }
        return r;
    }

    public static String changeSecondToMin3(int second) {
        int s = 0;
        int temp = second % 3600;
        // Minutes are not wrapped into hours, so 3725 s gives 62 minutes and 5 seconds, printed as
        // "62:05".
        s = second / 60;
        int miao = second % 60;
        if (miao == 0) {
            miao = 0;
        }

        String r = "";
        if (s < 10) {
            r += "0" + s;
        } else {
            r += s;
        }

        if (miao < 10) {
            r += ":0" + miao;
        } else {
            r += ":" + miao;
        }

        return r;
    }

    public static String changeSecondToMin4(int second) {
        int s = 0;
        int temp = second % 3600;
        // Same minute and second split as changeSecondToMin3 but written with Chinese units: 125 s
        // gives "02分钟05秒".
        s = second / 60;
        int miao = second % 60;
        if (miao == 0) {
            miao = 0;
        }

        String r = "";
        if (s < 10) {
            r += "0" + s;
        } else {
            r += s;
        }

        r += "分钟";

        if (miao < 10) {
            r += "0" + miao;
        } else {
            r += miao;
        }
        r += "秒";
        return r;
    }

    /**
     * DateUtils.getTimesByDate(new Date())
     *
     * @param times 00:00——07:59----1；8:00——12:59----2；13:00——23:59----3
     * @return 时段编号，不在以上范围时返回空字符串
     */
    public static String getTimesByDate(Date times) {
        Calendar c = Calendar.getInstance();// 获得一个日历的实例
        c.setTime(times);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String type = "";
        // HOUR_OF_DAY is 0 to 23, so every hour falls in one of the three bands: 07:59 gives "1",
        // 12:59 gives "2" and 13:00 gives "3".
        if (hour >= 0 && hour <= 7) {
            type = "1";
        } else if (hour > 7 && hour <= 12) {
            type = "2";
        } else if (hour > 12 && hour < 24) {
            type = "3";
        }
        return type;
    }

    public static Long getTimestamp(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        Long l = null;
        try {
            // l stays null when the text does not match "yyyy-MM-dd HH:mm:ss".
            l = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static int getSecondTimestamp(Date date) {

        if (null == date) {
            return 0;
        }

        // Dropping the last three digits of the millisecond count gives whole seconds for positive
        // times, e.g. 1700000000123 becomes 1700000000; three digits or fewer give 0.
        String timestamp = String.valueOf(date.getTime());

        int length = timestamp.length();

        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    public static String timeToHour(Integer time){
        try {
            // Peels off each unit in turn: 3725 gives secondes 5, 62 whole minutes, minutes 2 and
            // hour 1, returned as "01:02:05"; hours are not capped at 24. A null time throws on
            // unboxing, which is caught and returns "0".
            int i = Integer.valueOf(time);
            int secondes = i%60;//秒
            int minutes=0;
            int hour=0;
            int temp=0;
            if(i-secondes>0){
                temp=(i-secondes)/60;
                minutes=temp%60;
                temp=temp-minutes;
                if(temp>0){
                    hour=temp/60;
                }
            }
            String hourtemp;
            String minutestemp;
            String secondestemp;
            if(hour>=10){
                hourtemp=String.valueOf(hour);
            }else{
                hourtemp="0"+String.valueOf(hour);
            }
            if(minutes>=10){
                minutestemp=String.valueOf(minutes);
            }else{
                minutestemp="0"+String.valueOf(minutes);
            }
            if(secondes>=10){
                secondestemp=String.valueOf(secondes);
            }else{
                secondestemp="0"+String.valueOf(secondes);
            }
            // Also prints the unpadded fields to standard output.
            System.out.printf("%d:%d:%d\n",hour,minutes,secondes);
            return hourtemp+":"+minutestemp+":"+secondestemp;
        }catch (Exception e){
            Log.e("comparetime","compare: 比较时间出现错误");
        }
        return "0";

    }
    public static long timeHzToMiao(Integer time){//毫秒转秒
        try {
           // Integer division truncates, so 1999 ms gives 1 s; a null argument throws on unboxing
           // and is caught, returning 0.
           int i=time/1000;
            return i;
        }catch(Exception e){
            return 0;
        }
    }

    public static String timeHzToHour(Integer time){//化小时
        try {
            // Same computation and output as timeToHour, with the input taken as seconds.
            int i = Integer.valueOf(time);
            int secondes = i%60;//秒
            int minutes=0;
            int hour=0;
            int temp=0;
            if(i-secondes>0){
                temp=(i-secondes)/60;
                minutes=temp%60;
                temp=temp-minutes;
                if(temp>0){
                    hour=temp/60;
                }
            }
            String hourtemp;
            String minutestemp;
            String secondestemp;
            if(hour>=10){
                hourtemp=String.valueOf(hour);
            }else{
                hourtemp="0"+String.valueOf(hour);
            }
            if(minutes>=10){
                minutestemp=String.valueOf(minutes);
            }else{
                minutestemp="0"+String.valueOf(minutes);
            }
            if(secondes>=10){
                secondestemp=String.valueOf(secondes);
            }else{
                secondestemp="0"+String.valueOf(secondes);
            }
            System.out.printf("%d:%d:%d\n",hour,minutes,secondes);
            return hourtemp+":"+minutestemp+":"+secondestemp;
        }catch (Exception e){
            Log.e("comparetime","compare: 比较时间出现错误");
        }
        return "0";

    }

    public static String timeHzToHour2(Integer time){//化小时
        try {
            int i = Integer.valueOf(time);
            int secondes = i%60;//秒
            int minutes=0;
            int hour=0;
            int temp=0;
            if(i-secondes>0){
                temp=(i-secondes)/60;
                minutes=temp%60;
                temp=temp-minutes;
                if(temp>0){
                    hour=temp/60;
                }
            }
            String hourtemp;
            String minutestemp;
            String secondestemp;
            if(hour>=10){
                hourtemp=String.valueOf(hour);
            }else{
                hourtemp="0"+String.valueOf(hour);
            }
            if(minutes>=10){
                minutestemp=String.valueOf(minutes);
            }else{
                minutestemp="0"+String.valueOf(minutes);
            }
            if(secondes>=10){
                secondestemp=String.valueOf(secondes);
            }else{
                secondestemp="0"+String.valueOf(secondes);
            }
            System.out.printf("%d:%d:%d\n",hour,minutes,secondes);
            // Only hours and minutes are returned, with Chinese units, so 3725 s gives "01小时02分钟"
            // and leftover seconds are dropped.
            return hourtemp+"小时"+minutestemp+"分钟";
        }catch (Exception e){
            Log.e("comparetime","compare: 比较时间出现错误");
        }
        return "0";

    }

    public static String autoTimeStr(String inttimestr){
        // inttimestr must be an integer string, since the NumberFormatException from
        // Integer.valueOf is not caught. Values under 60 echo the text with "秒", values above 3600
        // show hours and minutes, and 60 to 3600 inclusive go to changeSecondToMin4, so 3600 gives
        // "60分钟00秒".
        Integer i = Integer.valueOf(inttimestr);
        if(i<60){
            return inttimestr+"秒";
        }else if(i>3600){
            return DateUtils.timeHzToHour2(i);
        }else{
            return DateUtils.changeSecondToMin4(i);
        }
    }
}
