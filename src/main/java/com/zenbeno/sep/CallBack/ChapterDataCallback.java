/*
 * Produces a ChapterDataBean from an HTTP response by mapping the JSON body text with Gson. The
 * class is left abstract.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.ChapterDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ChapterDataCallback extends Callback<ChapterDataBean> {
    @Override
    public ChapterDataBean parseNetworkResponse(Response response, int id) throws IOException {
        // This consumes and closes the body, so it must be the only read of this response.
        String string = response.body().string();
        return new Gson().fromJson(string, ChapterDataBean.class);
    }
}
