/*
 * Screen measurements in pixels, and dp-to-pixel conversion.
 */
package trends.beauty.art.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AndroidHelper {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // The value is not rounded. For example, 16 dp at density 2.0 gives 32 px, and at density
        // 1.5 gives 24 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
