// Stand-in for XPopup (com.github.li-xiaojun:XPopup): builds popups that show over the activity's content.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean touchOutside = true, backPressed = true;
        private View atView;

        public Builder(Context context) { this.context = context; }

        public Builder dismissOnTouchOutside(boolean dismiss) { touchOutside = dismiss; return this; }

        public Builder dismissOnBackPressed(boolean dismiss) { backPressed = dismiss; return this; }

        public Builder atView(View view) { atView = view; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setup(touchOutside, backPressed, atView);
            return popup;
        }

        /** layoutId holds TextViews with the ids tv_title, tv_content, tv_cancel, tv_confirm. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirm, OnCancelListener cancel, boolean hideCancel, int layoutId) {
            // A layoutId of 0 inflates nothing here, so no title, text or buttons appear. XPopup
            // instead falls back to its own built-in confirm layout when the bind layout id is 0.
            ConfirmPopupView p = new ConfirmPopupView(context, layoutId, new CharSequence[]{title, content, cancelText, confirmText}, confirm, cancel, hideCancel);
            asCustom(p);
            return p;
        }
    }
}
