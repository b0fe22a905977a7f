package com.zenbeno.sep.Utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 居中对话框：同 MyDialog1，两个提示控件 tishi1Id、tishi2Id 显示 string1、string2
 */
public class MyDialog2string extends MyDialog1 {
    private int tishi1Id, tishi2Id;
    private String string1, string2;

    public MyDialog2string(Context context, int layoutResID, int[] listenedItem, int tishi1Id, int tishi2Id, String string1, String string2) {
        super(context, layoutResID, listenedItem);
        this.tishi1Id = tishi1Id;
        this.tishi2Id = tishi2Id;
        this.string1 = string1;
        this.string2 = string2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(tishi1Id)).setText(string1);
        ((TextView) findViewById(tishi2Id)).setText(string2);
    }
}
