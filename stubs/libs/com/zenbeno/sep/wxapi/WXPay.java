// Stand-in for the project's WeChat Pay SDK wrapper (the SDK is not served): billing answers "pay failed" unless a test sets setPaid(true).
package com.zenbeno.sep.wxapi;

import android.content.Context;
import android.text.TextUtils;

public class WXPay {
    public static final int ERROR_PAY_PARAM = 2, ERROR_PAY = 3;
    private static WXPay instance;
    private static boolean paid;
    private final String appId;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String appId) { this.appId = appId; }

    public static void init(Context context, String appId) { instance = new WXPay(context, appId); }

    public static WXPay getInstance() { return instance; }

    public static void setPaid(boolean isPaid) { paid = isPaid; }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(payParam)) callback.onError(ERROR_PAY_PARAM);
        else if (paid) callback.onSuccess();
        else callback.onError(ERROR_PAY);
    }
}
