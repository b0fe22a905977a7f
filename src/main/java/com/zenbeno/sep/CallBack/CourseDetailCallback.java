/*
 * Builds a CourseDetailDataBean from the response by reading the full body text and handing it to
 * Gson.
 */
package com.zenbeno.sep.CallBack;

import com.google.gson.Gson;
import com.zenbeno.sep.Bean.DataBean.CourseDetailDataBean;
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CourseDetailCallback extends Callback<CourseDetailDataBean> {
    @Override
    public CourseDetailDataBean parseNetworkResponse(Response response, int id) throws IOException {
        // string() reads until the end of the body and then closes it, leaving nothing for any
        // later read.
        String string = response.body().string();
        return new Gson().fromJson(string,CourseDetailDataBean.class);
    }
}
