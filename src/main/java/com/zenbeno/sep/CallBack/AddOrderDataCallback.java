/*
 * Turns an HTTP response into an AddOrderDataBean with Gson. The class stays abstract, so each
 * caller subclasses it.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.AddOrderDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AddOrderDataCallback extends Callback<AddOrderDataBean> {
    @Override
    public AddOrderDataBean parseNetworkResponse(Response response, int id) throws IOException {
        // string() buffers the whole body and closes it, so the body can be read only once.
        String string = response.body().string();
        return new Gson().fromJson(string, AddOrderDataBean.class);
    }
}
