/*
 * Parses a response body into a QuestionSearchDataBeam with Gson, so subclasses receive the typed
 * search result instead of raw text.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.QuestionSearchDataBeam;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class QuestionSearchDataBeanCallback extends Callback<QuestionSearchDataBeam> {
    @Override
    public QuestionSearchDataBeam parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        // A fresh Gson is created for every response, and no configuration is shared between
        // calls.
        return new Gson().fromJson(string,QuestionSearchDataBeam.class);
    }
}
