/*
 * Converts a response body into an ExamPageJsByIdDataBean using Gson, so subclasses receive the
 * parsed object instead of raw text.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ExamPageJsByIdCallback extends Callback<ExamPageJsByIdDataBean> {
    @Override
    public ExamPageJsByIdDataBean parseNetworkResponse(Response response, int id) throws IOException {
        // The whole body is buffered in memory and closed by this call, so it cannot be read
        // twice.
        String string = response.body().string();
        return new Gson().fromJson(string,ExamPageJsByIdDataBean.class);
    }
}
