package com.zenbeno.sep.Utils;

import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenbeno.sep.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GlideUtil {
    public static void setImageUrl(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** 圆形头像 */
    public static void setImageUrl_head(Context context, String url, ImageView view) {
        Glide.with(context).load(url).placeholder(R.mipmap.logo_app).transform(new CircleCrop()).into(view);
    }

    /** 5dp 圆角 */
    public static void setImageUrl_yuanjiao5(Context context, String url, ImageView view) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(dp5(context))).into(view);
    }

    /** 5dp 圆角头像 */
    public static void setImageUrl_yuanjiaohead5(Context context, String url, ImageView view) {
        Glide.with(context).load(url).placeholder(R.mipmap.logo_app).transform(new CenterCrop(), new RoundedCorners(dp5(context))).into(view);
    }

    private static int dp5(Context context) {
        return (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    /** 图片文件转 base64 */
    public static String imageToBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
