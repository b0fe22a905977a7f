// Stand-in for ImagePicker (com.lzy.widget:imagepicker): one picked image.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private final String uri;

    public ImageItem(Uri uri) { this.uri = uri.toString(); }

    public Uri getUri() { return Uri.parse(uri); }
}
