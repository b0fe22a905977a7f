// Stand-in for Alibaba Cloud push (com.aliyun.ams:alicloud-android-push): binding an account to this device reports success.
package com.alibaba.sdk.android.push.noonesdk;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = (account, callback) -> {
        if (TextUtils.isEmpty(account)) {
            if (callback != null) callback.onFailed("-1", "account is empty");
            return;
        }
        // Answers at once on the caller's thread. The real service replies later, after contacting
        // the push server.
        if (callback != null) callback.onSuccess("bound " + account);
    };

    public static CloudPushService getCloudPushService() { return SERVICE; }
}
