package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserGuideInfoDataCallback extends Callback<UserGuideInfoDataBean> {
    @Override
    public UserGuideInfoDataBean parseNetworkResponse(Response response, int id) throws IOException {
        return new Gson().fromJson(response.body().string(), UserGuideInfoDataBean.class);
    }
}
