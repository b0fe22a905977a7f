// Stand-in for BGASwipeBackLayout (cn.bingoogolapple:bga-swipebacklayout): drag from the left edge to close the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.view.WindowCallbackWrapper;

public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;
    private final Delegate delegate;
    private final Window.Callback inner;
    private boolean enable = true, onlyLeftEdge = true, tracking, sliding;
    private float threshold = 0.3f, downX;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        Window w = activity.getWindow();
        inner = w.getCallback();
        // This stub catches the swipe by wrapping the window's touch dispatch and moving the decor
        // view, whereas the library slides the page inside its own BGASwipeBackLayout view.
        w.setCallback(new WindowCallbackWrapper(inner) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                return track(e) || super.dispatchTouchEvent(e);
            }
        });
    }

    public void setSwipeBackEnable(boolean enable) { this.enable = enable; }

    public void setIsOnlyTrackingLeftEdge(boolean only) { onlyLeftEdge = only; }

    // Looks of the slide (style, shadow, navigation bar): this stand-in draws the page only.
    public void setIsWeChatStyle(boolean weChatStyle) {}

    public void setShadowResId(int resId) {}

    public void setIsNeedShowShadow(boolean show) {}

    public void setIsShadowAlphaGradient(boolean gradient) {}

    public void setSwipeBackThreshold(float threshold) { this.threshold = threshold; }

    public void setIsNavigationBarOverlap(boolean overlap) {}

    public boolean isSliding() { return sliding; }

    /** Closes after a finished swipe: the page has already slid away. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** Closes on back: hides the soft keyboard first. */
    public void backward() {
        View focus = activity.getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        activity.finish();
    }

    private boolean track(MotionEvent e) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        if (!enable || width == 0 || !delegate.isSupportSwipeBack()) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getRawX();
                tracking = !onlyLeftEdge || downX < 24 * decor.getResources().getDisplayMetrics().density;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getRawX() - downX;
                if (!tracking || (!sliding && dx < ViewConfiguration.get(activity).getScaledTouchSlop())) return false;
                if (!sliding) {
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    inner.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                decor.setTranslationX(Math.max(0, dx));
                delegate.onSwipeBackLayoutSlide(Math.max(0, dx) / width);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!sliding) return false;
                sliding = false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && decor.getTranslationX() / width >= threshold) {
                    delegate.onSwipeBackLayoutExecuted();
                } else {
                    decor.setTranslationX(0);
                    delegate.onSwipeBackLayoutCancel();
                }
                return true;
            default:
                return false;
        }
    }
}
