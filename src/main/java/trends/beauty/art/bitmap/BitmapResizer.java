package trends.beauty.art.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public class BitmapResizer {

    /**
     * The image's size read by a bounds-only decode, halved until both sides fit maxSize.
     * Point(-1, -1) when the file is no image.
     */
    public static Point decodeFileSize(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new Point(-1, -1);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        while (width > maxSize || height > maxSize) {
            width /= 2;
            height /= 2;
        }
        return new Point(width, height);
    }

    /**
     * The image decoded and scaled so that its larger side is at most maxSize; null when no image.
     */
    public static Bitmap decodeFile(File file, int maxSize) {
        maxSize = Math.max(1, maxSize);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) return null;
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
