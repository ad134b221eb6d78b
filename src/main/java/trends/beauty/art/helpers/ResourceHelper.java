package trends.beauty.art.helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ResourceHelper {

    /**
     * The files of a folder, sorted by path. An empty list when the folder is missing.
     */
    public static ArrayList<File> getResFiles(String path) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) result.add(file);
            }
        }
        Collections.sort(result);
        return result;
    }
}
