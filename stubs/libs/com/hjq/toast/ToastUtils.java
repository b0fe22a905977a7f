// Stand-in for the ToastUtils library (com.hjq:toast): shows a plain android Toast through the running Application.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {}

    public static void show(CharSequence text) {
        Context app;
        try {
            // Gets the Application by reflection; the library instead needs ToastUtils.init first.
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (app == null) return;
        Runnable r = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
