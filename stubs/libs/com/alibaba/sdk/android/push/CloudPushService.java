// Stand-in for Alibaba Cloud push (com.aliyun.ams:alicloud-android-push).
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);
}
