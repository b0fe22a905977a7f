// Stand-in for XPopup (com.github.li-xiaojun:XPopup): a dimmed overlay on the activity's content holding getImplLayoutId().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean touchOutside = true, backPressed = true, created, shown;
    private View atView;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
    }

    public void setup(boolean dismissOnTouchOutside, boolean dismissOnBackPressed, View atView) {
        touchOutside = dismissOnTouchOutside;
        backPressed = dismissOnBackPressed;
        this.atView = atView;
    }

    protected int getImplLayoutId() { return 0; }

    protected void onCreate() {}

    protected int getMaxHeight() { return 0; }

    protected int getPopupGravity() { return Gravity.CENTER; }

    /**
     * The popup appears at once, as a child of the activity's content view, with no entry
     * animation. dismiss() likewise removes it at once with no exit animation. isShow() therefore
     * turns false immediately, where XPopup would still report the popup as showing while it
     * animates out.
     */
    public BasePopupView show() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (shown || !(c instanceof Activity)) return this;
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                View v = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                ((LayoutParams) v.getLayoutParams()).gravity = getPopupGravity();
                addView(v);
            }
            onCreate();
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (atView != null) {
            int[] at = new int[2], in = new int[2];
            atView.getLocationInWindow(at);
            content.getLocationInWindow(in);
            lp.topMargin = at[1] + atView.getHeight() - in[1];
        }
        content.addView(this, lp);
        shown = true;
        requestFocus();
        return this;
    }

    public boolean isShow() { return shown; }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    /** Hides the soft keyboard, then dismisses. */
    public void smartDismiss() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        dismiss();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        View v = getChildCount() > 0 ? getChildAt(0) : null;
        int max = getMaxHeight();
        if (v != null && max > 0 && v.getMeasuredHeight() > max)
            v.measure(MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any tap that no child consumes dismisses the popup. That includes a tap on a
        // non-clickable part of the popup's own content, unlike XPopup, which dismisses only for
        // touches outside the content.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && touchOutside) dismiss();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(e);
        if (e.getAction() == KeyEvent.ACTION_UP && backPressed) dismiss();
        return true;
    }
}
