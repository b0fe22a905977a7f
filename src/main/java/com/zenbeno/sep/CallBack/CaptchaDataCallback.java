/*
 * Decodes a response into a CaptchaDataBean by reading the body text and mapping it with Gson.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.CaptchaDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CaptchaDataCallback extends Callback<CaptchaDataBean> {
    @Override
    public CaptchaDataBean parseNetworkResponse(Response response, int id) throws IOException {
        String s = response.body().string();
        // A fresh Gson is created per response, and no parser state is kept between calls.
        return new Gson().fromJson(s,CaptchaDataBean.class);
    }
}
