package com.zenbeno.sep.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** 微信分享：没有微信 SDK，经系统分享交给微信（scene 0 好友，1 朋友圈） */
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

    /** 是否装了微信 */
    public boolean isSupportWX() {
        try {
            context.getPackageManager().getPackageInfo(WX, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void sharePic(Bitmap bitmap, int scene) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        share(new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri == null ? null : Uri.parse(uri)), scene);
    }

    public void shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url), scene);
    }

    private void share(Intent intent, int scene) {
        intent.setComponent(new ComponentName(WX, scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
