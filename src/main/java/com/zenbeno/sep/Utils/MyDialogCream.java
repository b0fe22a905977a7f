package com.zenbeno.sep.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zenbeno.sep.R;

/**
 * 底部对话框：布局 layoutResID，点击 listenedItem 中的控件时关闭并回调
 */
public class MyDialogCream extends Dialog implements View.OnClickListener {
    private int layoutResID; //布局文件
    private int[] listenedItem; //监听的控件id
    private OnCenterItemClickListener listener;

    public MyDialogCream(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.common_dialog_style);
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialogCream dialog, View view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.OnCenterItemClick(this, v);
    }
}
