// Stand-in for ImagePicker (com.lzy.widget:imagepicker): the album/camera is a device; pick() returns what its user (a test) chose.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public void pick(ArrayList<ImageItem> images) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        finish();
    }
}
