package trends.beauty.art.bitmap;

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
}
