package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.UserRecordExamDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserRecodExamDataCallback extends Callback<UserRecordExamDataBean> {
    @Override
    public UserRecordExamDataBean parseNetworkResponse(Response response, int id) throws IOException {
        return new Gson().fromJson(response.body().string(), UserRecordExamDataBean.class);
    }
}
