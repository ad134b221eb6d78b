/*
 * Resolves the image URI from an activity result, preferring a UCrop output over the picker's
 * data, and stores a plain file path in selectedImagePath. A content URI is first copied into the
 * app cache. The path is kept and the listener told only when BitmapResizer can read its size. Any
 * failure throws, and the previous path stays.
 */
package trends.beauty.art.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import trends.beauty.art.bitmap.BitmapResizer;

/**
 * Turns the image a picker or the crop screen returned into a readable file path, then tells
 * the listener.
 */
public class ImageLoader {
    private final Activity activity;
    private OnImageLoadedListener listener;
    public String selectedImagePath;

    public interface OnImageLoadedListener {
        void onImageLoaded();
    }

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnImageLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Throws when the intent holds no image that can be read.
     */
    public void getImageFromIntent(Intent data) throws Exception {
        // A UCrop result carries its output separately from getData, so it is checked first.
        Uri uri = UCrop.getOutput(data);
        if (uri == null) uri = data.getData();
        if (uri == null) throw new FileNotFoundException("no image in the result");
        String path;
        // A URI with no scheme or with the file scheme already names a local file, so its path is
        // used as it stands.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // The copy always goes to the same cache file, so each new pick overwrites the last
            // one.
            File copy = new File(activity.getCacheDir(), "picked_image");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            path = copy.getPath();
        }
        // A width of -1 from BitmapResizer is taken to mean the file cannot be decoded. The path
        // is then not stored and the listener is not called.
        if (BitmapResizer.decodeFileSize(new File(path), Integer.MAX_VALUE).x == -1) {
            throw new FileNotFoundException("not an image: " + uri);
        }
        selectedImagePath = path;
        // The listener runs only after selectedImagePath is set, so it can read the new path.
        if (listener != null) listener.onImageLoaded();
    }
}
