package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.UploadDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UploadDataCallback extends Callback<UploadDataBean> {
    @Override
    public UploadDataBean parseNetworkResponse(Response response, int id) throws IOException {
        return new Gson().fromJson(response.body().string(), UploadDataBean.class);
    }
}
