package trends.beauty.art.utils;

import android.content.Context;
import android.util.Log;

public class Utility {

    /**
     * Memory this app may still take: the heap limit (Runtime.maxMemory, the memory class on a
     * device) less what the heap already uses.
     */
    private static long freeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * The largest side that count square ARGB_8888 bitmaps (4 bytes a pixel) may have in the free
     * memory, at most max.
     */
    public static int maxSizeForDimension(Context context, int count, float max) {
        double side = Math.sqrt(freeMemory(context) / (4.0 * Math.max(1, count)));
        return (int) Math.min(side, max);
    }

    public static void logFreeMemory(Context context) {
        Log.d("Utility", "free memory: " + freeMemory(context) / (1024 * 1024) + " MB");
    }
}
