// Stand-in for ImagePicker (com.lzy.widget:imagepicker).
package com.lzy.imagepicker;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;
}
