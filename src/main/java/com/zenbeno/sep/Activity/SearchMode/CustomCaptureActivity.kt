package com.zenbeno.sep.Activity.SearchMode

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.LoginModule.ViewModel.LoginViewModel

/** 扫码登录：系统相机拍照，识别二维码后交给 LoginSys */
class CustomCaptureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bitmap = data?.extras?.get("data") as? Bitmap
        if (resultCode == RESULT_OK && bitmap != null) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val text = try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
            } catch (e: ReaderException) {
                null
            }
            if (text == null) ToastUtils.show("未识别到二维码") else ViewModelProvider(this).get(LoginViewModel::class.java).LoginSys(text)
        }
        finish()
    }
}
