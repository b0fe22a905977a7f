// Stand-in for Luban (top.zibin:Luban): re-encodes the image as a JPEG in the cache (or keeps it when small or filtered out).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Luban {
    private final Context context;
    private Uri uri;
    private int ignoreKb = 100;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) { this.context = context; }

    public static Luban with(Context context) { return new Luban(context); }

    public Luban load(Uri uri) { this.uri = uri; return this; }

    public Luban ignoreBy(int kb) { ignoreKb = kb; return this; }

    public Luban filter(CompressionPredicate filter) { this.filter = filter; return this; }

    public Luban setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

    /**
     * Runs on the calling thread and calls the listener before returning, while the library
     * compresses on a background thread and posts its callbacks to the main thread.
     */
    public void launch() {
        if (listener != null) listener.onStart();
        File out;
        try {
            out = compress();
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
            return;
        }
        if (listener != null) listener.onSuccess(out);
    }

    private File compress() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        boolean squeeze = bytes.size() > ignoreKb * 1024L && (filter == null || filter.apply(uri.getPath()));
        if (!squeeze && "file".equals(uri.getScheme())) return new File(uri.getPath());
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + (squeeze ? ".jpg" : "_" + uri.getLastPathSegment()));
        try (FileOutputStream fo = new FileOutputStream(out)) {
            if (!squeeze) {
                bytes.writeTo(fo);
            } else {
                Bitmap bm = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                if (bm == null) throw new IOException("not an image: " + uri);
                // Re-encodes the image at its full size, while the library first reduces the
                // dimensions by a sample size.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, fo);
            }
        }
        return out;
    }
}
