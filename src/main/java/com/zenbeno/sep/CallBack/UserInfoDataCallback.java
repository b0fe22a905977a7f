package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserInfoDataCallback extends Callback<UserInfoDataBean> {
    @Override
    public UserInfoDataBean parseNetworkResponse(Response response, int id) throws IOException {
        return new Gson().fromJson(response.body().string(), UserInfoDataBean.class);
    }
}
