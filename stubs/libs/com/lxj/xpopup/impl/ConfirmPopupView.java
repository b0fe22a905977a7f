// Stand-in for XPopup (com.github.li-xiaojun:XPopup): the asConfirm dialog, bound to the caller's layout.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final int layoutId;
    private final CharSequence[] texts;
    private final OnConfirmListener confirm;
    private final OnCancelListener cancel;
    private final boolean hideCancel;

    public ConfirmPopupView(Context context, int layoutId, CharSequence[] texts, OnConfirmListener confirm, OnCancelListener cancel, boolean hideCancel) {
        super(context);
        this.layoutId = layoutId;
        this.texts = texts;
        this.confirm = confirm;
        this.cancel = cancel;
        this.hideCancel = hideCancel;
    }

    @Override protected int getImplLayoutId() { return layoutId; }

    @Override
    protected void onCreate() {
        String[] ids = {"tv_title", "tv_content", "tv_cancel", "tv_confirm"};
        TextView[] v = new TextView[4];
        for (int i = 0; i < 4; i++) {
            v[i] = findViewById(getResources().getIdentifier(ids[i], "id", getContext().getPackageName()));
            if (v[i] != null && texts[i] != null) v[i].setText(texts[i]);
        }
        if (v[2] != null) {
            v[2].setVisibility(hideCancel ? View.GONE : View.VISIBLE);
            v[2].setOnClickListener(x -> { dismiss(); if (cancel != null) cancel.onCancel(); });
        }
        if (v[3] != null) v[3].setOnClickListener(x -> { dismiss(); if (confirm != null) confirm.onConfirm(); });
    }
}
