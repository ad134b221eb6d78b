package trends.beauty.art.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class AssetsHelper {

    /**
     * The asset paths (folder + "/" + name) of the entries of an assets folder, sorted. An empty
     * list when the folder is missing or empty.
     */
    public static ArrayList<String> getListFilesAndFolders(Context context, String folder) {
        ArrayList<String> result = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                result.add(folder + "/" + name);
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
