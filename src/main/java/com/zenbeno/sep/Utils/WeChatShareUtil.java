package com.zenbeno.sep.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** 微信分享：把链接经系统分享发到微信会话(scene 0)或朋友圈(scene 1) */
public class WeChatShareUtil {
    private static final String WX = "com.tencent.mm";
    private static WeChatShareUtil instance;
    private final Context context;

    private WeChatShareUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WeChatShareUtil getInstance(Context context) {
        if (instance == null) instance = new WeChatShareUtil(context);
        return instance;
    }

    /** 装了微信才能分享 */
    public boolean isSupportWX() {
        try {
            context.getPackageManager().getPackageInfo(WX, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        send(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url), scene);
    }

    public void sharePic(Bitmap bitmap, int scene) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        send(new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), scene);
    }

    private void send(Intent intent, int scene) {
        intent.setClassName(WX, scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
