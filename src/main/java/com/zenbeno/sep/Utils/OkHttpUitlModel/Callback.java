package com.zenbeno.sep.Utils.OkHttpUitlModel;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在后台线程解析，onResponse/onError 在主线程回调
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
