// Stand-in for the project's Alipay SDK wrapper (the SDK is not served): billing answers "pay failed" unless a test sets setPaid(true).
package com.zenbeno.sep.aliapi;

import android.content.Context;
import android.text.TextUtils;

public class Alipay {
    public static final int ERROR_PARAM = 1, ERROR_PAY = 2;
    private static boolean paid;
    private final String params;
    private final AlipayResultCallBack callback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    public static void setPaid(boolean isPaid) { paid = isPaid; }

    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        this.params = params;
        this.callback = callback;
    }

    public void doPay() {
        if (callback == null) return;
        if (TextUtils.isEmpty(params)) callback.onError(ERROR_PARAM);
        else if (paid) callback.onSuccess();
        else callback.onError(ERROR_PAY);
    }
}
