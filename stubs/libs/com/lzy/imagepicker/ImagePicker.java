// Stand-in for ImagePicker (com.lzy.widget:imagepicker).
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;
    private static final ImagePicker instance = new ImagePicker();
    /**
     * Stored only; no stub code reads these, unlike the library.
     */
    private ImageLoader imageLoader;
    private boolean multiMode = true;

    public static ImagePicker getInstance() { return instance; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
}
