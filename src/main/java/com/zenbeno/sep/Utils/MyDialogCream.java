package com.zenbeno.sep.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/**
 * 底部对话框：同 MyDialog1，显示在屏幕底部
 */
public class MyDialogCream extends MyDialog1 {
    public MyDialogCream(Context context, int layoutResID, int[] listenedItem) {
        super(context, layoutResID, listenedItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
