/*
 * Centered modal dialog that inflates a layout chosen by the caller and sizes its window to 4/5 of
 * the screen width and 2/5 of its height. It fills the TextView tishi1 with a fixed notice whose
 * two highlighted ranges can be tapped to open the user-agreement page and the privacy page.
 * Callers pass the layout and the ids of the views to watch. Once show() has triggered onCreate, a
 * tap on any of those views dismisses the dialog and then passes the dialog and the tapped view to
 * the listener set through setOnCenterItemClickListener.
 */
package com.zenbeno.sep.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbeno.sep.Activity.MyMessageModule.PrivacyPageActivity;
import com.zenbeno.sep.Activity.MyMessageModule.UserAgreePageActivity;
import com.zenbeno.sep.R;

public class MyDialogCream_Center extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because onCreate casts it to read the screen size, and the link spans
     * use it to start activities.
     */
    private Context context;
    private int layoutResID; //布局文件
    /**
     * Each id must exist in layoutResID, because onCreate looks each one up and attaches this
     * dialog as its click listener.
     */
    private int[] listenedItem; //监听的控件id

    /**
     * Must be set before any watched view is clicked, because onClick calls it without a check.
     */
    private OnCenterItemClickListener listener;

    /**
     * Stored only by the five-argument constructor; onCreate does not read string1 or string2.
     */
    private String string1;
    private String string2;
    private TextView tishi1;


    /**
     * Both constructors apply the common_dialog_style theme; this one leaves string1 and string2
     * null.
     */
    public MyDialogCream_Center(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }


    public MyDialogCream_Center(Context context, int layoutResID, int[] listenedItem,String string1,String string2) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.string1 = string1;
        this.string2 = string2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化界面控件
        getWindow().setGravity(Gravity.CENTER);
        // The content must be set before the findViewById calls below, or they find nothing.
        setContentView(layoutResID);
        //初始化界面数据
          /*得到设备的屏幕的宽和高*/
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division runs before the multiply, so a 1080-pixel width gives 1080/5*4 = 864
        // and a 1920-pixel height gives 1920/5*2 = 768.
        lp.width = (int) (display.getWidth() / 5 * 4); //宽度为屏幕宽度的4/5
        lp.height = (int) (display.getHeight() / 5 *2); //高度为屏幕高度的2/5
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);//点击外部不可取消

        // The layout must contain tishi1, otherwise the next line fails with a null pointer.
        tishi1 = findViewById(R.id.tishi1);

        // Without LinkMovementMethod the TextView never sends taps to the ClickableSpans set
        // below.
        tishi1.setMovementMethod(LinkMovementMethod.getInstance());
        String spanText = "请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供内容分享等服务。 你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        SpannableString string = new SpannableString(spanText);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#2659F7"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#2659F7"));
        // Start and end are character offsets into spanText, with the end excluded; they must be
        // recomputed whenever the notice text changes.
        string.setSpan(span1, 56, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(span2, 63, 69, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Opens the agreement page through the dialog's context; the dialog itself stays open
        // behind it.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent1 = new Intent(context, UserAgreePageActivity.class);
                context.startActivity(intent1);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent1 = new Intent(context, PrivacyPageActivity.class);
                context.startActivity(intent1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // Uses the same offsets as the colour spans, so the coloured text and the tappable text
        // match.
        string.setSpan(clickableSpan1, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(clickableSpan2, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tishi1.setText(string);


        //监听事件
        for (int id : listenedItem) {
            // Every watched view is routed to the same onClick, where the listener tells them
            // apart by the view it receives.
            findViewById(id).setOnClickListener(this);
        }
    }


    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the dialog, which is already dismissed by then, plus the view that was clicked.
     */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialogCream_Center dialog, View view);
    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener cannot rely on it
        // still being visible.
        this.dismiss();
        listener.OnCenterItemClick(this, v);
    }

}
