// Stand-in for ImagePicker (com.lzy.widget:imagepicker).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Uri path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
