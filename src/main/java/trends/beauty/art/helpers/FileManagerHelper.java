/*
 * Builds folders under the public Pictures directory and under app-private storage, lists their
 * files, creates time-stamped file names and writes bitmaps as JPEG. The two Pictures folder
 * getters call mkdir, and when it returns false or throws they create the Pictures root and try
 * once more. They return the File whether or not it was created. getNextFileName goes through
 * getPhotoPathCutPhoto, so each call also makes sure the cut-photo folder exists.
 */
package trends.beauty.art.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import trends.beauty.art.BuildConfig;

public class FileManagerHelper {


    /**
     * Returns a relative path such as "Pictures/<saved folder>", not an absolute file path.
     */
    public static final String getMyPhotoPath() {
        return Environment.DIRECTORY_PICTURES + "/" + BuildConfig.PHOTO_PATH_SAVED_PHOTO;
    }

    public static File getDirectoryPictures() {
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static File getPhotoFramePath() {
        File folder = new File(FileManagerHelper.getDirectoryPictures(), BuildConfig.PHOTO_PATH_SAVED_PHOTO);
        try {
            // mkdir also returns false when the folder already exists, so in that case the retry
            // does nothing. The result of the second mkdir is not checked.
            if (!folder.mkdir()) {
                createRootPictures();
                folder.mkdir();
            }
        } catch (Exception ee) {
            createRootPictures();
            folder.mkdir();
        }
        return folder;
    }

    public static File getPhotoPathCutPhoto() {
        File folder = new File(FileManagerHelper.getDirectoryPictures(),
                BuildConfig.PHOTO_PATH_CUT_PHOTO);
        try {
            if (!folder.mkdir()) {
                createRootPictures();
                folder.mkdir();
            }
        } catch (Exception ee) {
            createRootPictures();
            folder.mkdir();
        }
        return folder;
    }

    private static void createRootPictures() {
        try {
            // A File with an empty child name resolves to the parent itself, so this creates the
            // Pictures directory. mkdir creates only that last level.
            new File(FileManagerHelper.getDirectoryPictures(), "").mkdir();
        } catch (Exception ignored) {
        }
    }

    public static List<File> loadFilesFromPath(File inputPath) {
        File[] files = inputPath.listFiles();
        List<File> list = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read. The result is
        // then an empty list. Entries keep the unsorted order the file system gives.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                list.add(files[i]);
            }
        }
        return list;
    }

    public static File getNextFileName(Context context) {
        // The name is the package name with the current milliseconds and ".png" appended directly,
        // for example "<package>123456789.png". Two calls in the same millisecond give the same
        // file.
        return new File(FileManagerHelper.getPhotoPathCutPhoto(), context.getPackageName() + System.currentTimeMillis() + ".png");
    }

    public static ArrayList<String> getInternalFiles(Context context, String folderName)
    {
        ArrayList<String> result = new ArrayList<>();
        // Context.getDir creates the private folder if it does not exist, so listing happens on an
        // existing directory.
        final File listAppFolder = context.getDir(folderName, Context.MODE_PRIVATE).getAbsoluteFile();
        for (File file : listAppFolder.listFiles()) {
            result.add(file.getPath());
        }
        return result;
    }

    public static File getResourcePath(Context context, String folderName)
    {
        context.getFilesDir();
        File file = context.getDir("res", Context.MODE_PRIVATE);
        if (!file.exists())
            file.mkdirs();

        // mkdirs also creates intermediate levels, so a folderName like "a/b" makes both folders.
        File fileLink = new File(file.getPath() + "/" + folderName);
        if (!fileLink.exists())
            fileLink.mkdirs();

        return fileLink;
    }

    /**
     * Writes the picture as a JPEG into the folder GalleryActivity lists,
     * <external storage>/TrendsBeautyArt/, and returns the file.
     */
    public static File savePicture(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), BuildConfig.PHOTO_PATH_SAVED_PHOTO);
        // The mkdirs result is ignored. If the folder cannot be made, FileOutputStream throws
        // FileNotFoundException, which reaches the caller as an IOException.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even if compress throws. The value 95 is the JPEG
        // quality on the 0–100 scale.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
