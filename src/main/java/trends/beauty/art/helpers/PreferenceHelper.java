/*
 * Reads and writes strings in the app's default shared preferences.
 */
package trends.beauty.art.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background. A read right after it still sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
