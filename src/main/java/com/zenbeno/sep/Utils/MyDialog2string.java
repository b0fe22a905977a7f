package com.zenbeno.sep.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbeno.sep.R;

/**
 * 居中对话框，两个提示控件 tishi1Id、tishi2Id 显示 string1、string2
 */
public class MyDialog2string extends Dialog implements View.OnClickListener {
    private int layoutResID; //布局文件
    private int[] listenedItem; //监听的控件id
    private int tishi1Id, tishi2Id;
    private String string1, string2;
    private OnCenterItemClickListener listener;

    public MyDialog2string(Context context, int layoutResID, int[] listenedItem, int tishi1Id, int tishi2Id, String string1, String string2) {
        super(context, R.style.common_dialog_style);
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.tishi1Id = tishi1Id;
        this.tishi2Id = tishi2Id;
        this.string1 = string1;
        this.string2 = string2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(tishi1Id)).setText(string1);
        ((TextView) findViewById(tishi2Id)).setText(string2);
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialog2string dialog, View view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.OnCenterItemClick(this, v);
    }
}
