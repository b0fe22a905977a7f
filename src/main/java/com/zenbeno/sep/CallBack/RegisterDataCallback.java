/*
 * Parses a response into a RegisterDataBean through Gson, so subclasses of this abstract callback
 * receive a typed object.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.RegisterDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class RegisterDataCallback extends Callback<RegisterDataBean> {
    @Override
    public RegisterDataBean parseNetworkResponse(Response response, int id) throws IOException {
        String s = response.body().string();
        // JSON that fails to match this type makes Gson throw the unchecked JsonSyntaxException.
        return new Gson().fromJson(s, RegisterDataBean.class);
    }
}
