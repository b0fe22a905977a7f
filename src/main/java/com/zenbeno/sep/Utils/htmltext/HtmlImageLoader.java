package com.zenbeno.sep.Utils.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Loads the images of an HtmlText; sizes are capped at getMaxWidth(), or stretched to it when fitWidth(). */
public abstract class HtmlImageLoader {
    public abstract void loadImage(String url, Callback callback);

    public abstract Drawable getDefaultDrawable();

    public abstract Drawable getErrorDrawable();

    public abstract int getMaxWidth();

    public abstract boolean fitWidth();

    public interface Callback {
        void onLoadComplete(Bitmap bitmap);
    }
}
