package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.UserinfoTokenDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserinfoTokenDataCallback extends Callback<UserinfoTokenDataBean> {
    @Override
    public UserinfoTokenDataBean parseNetworkResponse(Response response, int id) throws IOException {
        return new Gson().fromJson(response.body().string(), UserinfoTokenDataBean.class);
    }
}
