/*
 * Adapts Glide to the image picker's ImageLoader interface. displayImage loads the Uri into the
 * ImageView centre-cropped, shows the app logo while loading and on failure, and caches with
 * DiskCacheStrategy.ALL.
 */
package com.zenbeno.sep.Utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zenbeno.sep.R;

public class GlideImageLoader implements ImageLoader{
    @Override
    public void displayImage(Activity activity, Uri path, ImageView imageView, int width, int height) {
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity)                             //配置上下文
                .load(path)                      //设置图片路径
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.logo_app)
                        .error(R.mipmap.logo_app)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
    @Override
    public void clearMemoryCache() {

    }
}
