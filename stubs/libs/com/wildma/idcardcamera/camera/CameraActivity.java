// Stand-in for IDCardCamera (com.github.wildma:IDCardCamera): the camera is a device; take() returns the photo its user (a test) took.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class CameraActivity extends Activity {
    /**
     * Returns the given path at once; the library's activity captures and crops a photo before it
     * sets this result.
     */
    public void take(String imagePath) {
        setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, imagePath));
        finish();
    }
}
