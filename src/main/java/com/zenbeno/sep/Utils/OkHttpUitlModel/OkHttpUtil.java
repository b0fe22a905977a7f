package com.zenbeno.sep.Utils.OkHttpUitlModel;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：get() 带参数的 GET，postString() 提交字符串内容的 POST
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder postString() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private final Request.Builder request = new Request.Builder();
        private HttpUrl.Builder url;
        private String content = "";
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = HttpUrl.get(url).newBuilder();
            return this;
        }

        public Builder addParams(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder build() {
            return this;
        }

        public <T> void execute(final Callback<T> callback) {
            request.url(url.build());
            if (post) request.post(RequestBody.create(mediaType, content));
            client.newCall(request.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) throw new IOException("request failed with code " + response.code());
                        T t = callback.parseNetworkResponse(response, 0);
                        handler.post(() -> callback.onResponse(t, 0));
                    } catch (Exception e) {
                        handler.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
