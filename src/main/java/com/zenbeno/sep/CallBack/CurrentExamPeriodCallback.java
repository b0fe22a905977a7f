/*
 * Maps a response onto RESCurrentExamPeriodBean with Gson. Unlike the other callbacks in this
 * package, its override declares the broader throws Exception.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.RESCurrentExamPeriodBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import okhttp3.Response;

public abstract class CurrentExamPeriodCallback extends Callback<RESCurrentExamPeriodBean> {
    @Override
    public RESCurrentExamPeriodBean parseNetworkResponse(Response response, int id) throws Exception {
        // Reading the body as a string loads it fully and closes it, so it must not be read again.
        String string = response.body().string();
        return new Gson().fromJson(string, RESCurrentExamPeriodBean.class);
    }
}
