// Stand-in for IDCardCamera (com.github.wildma:IDCardCamera): opens CameraActivity for the card side; the result carries the photo's path.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1, TYPE_IDCARD_BACK = 2, RESULT_CODE = 17;
    public static final String TAKE_TYPE = "take_type", IMAGE_PATH = "image_path";
    /**
     * Held as a strong reference to an Activity only, while the library keeps weak references and
     * also accepts a Fragment.
     */
    private final Activity activity;

    private IDCardCamera(Activity activity) { this.activity = activity; }

    public static IDCardCamera create(Activity activity) { return new IDCardCamera(activity); }

    public void openCamera(int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(TAKE_TYPE, type), type);
    }

    /** The photo's path, or "" when none was taken. */
    public static String getImagePath(Intent data) {
        String path = data == null ? null : data.getStringExtra(IMAGE_PATH);
        return path == null ? "" : path;
    }
}
