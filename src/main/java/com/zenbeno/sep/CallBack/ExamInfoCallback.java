/*
 * Parses the JSON body of a response into an ExamInfoDataBean with Gson. Callers subclass this
 * abstract class.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.ExamInfoDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ExamInfoCallback extends Callback<ExamInfoDataBean> {
    @Override
    public ExamInfoDataBean parseNetworkResponse(Response response, int id) throws IOException {
        String str = response.body().string();
        // Any JSON mismatch surfaces as Gson's unchecked JsonSyntaxException, not as an
        // IOException.
        return new Gson().fromJson(str,ExamInfoDataBean.class);
    }
}
