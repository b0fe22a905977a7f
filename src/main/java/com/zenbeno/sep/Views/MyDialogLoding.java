/*
 * Shows a spinning ProgressBar as a dialog that back presses and outside taps cannot close.
 */
package com.zenbeno.sep.Views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** 加载中对话框 */
public class MyDialogLoding extends Dialog {
    public MyDialogLoding(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
