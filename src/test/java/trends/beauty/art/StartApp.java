/*
 * Starts the app under Robolectric against the local config server, prints a text summary of the
 * home screen and renders it to target/home-screen.png. It loads the online config first, finishes
 * that activity, then opens a second home screen so the views are built from the saved config. The
 * qualifier fixes a 360 by 720 dp xhdpi screen, so the rendered size does not depend on the host.
 */
package trends.beauty.art;

import android.graphics.*;
import android.view.*;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** README's start command. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        ConfigServer.start();
        grant();
        home();
        // waitFor does not fail on timeout, so the next line prints whether the load actually
        // succeeded.
        waitFor(sh().getOnlineConfig()::isLoadOnlineConfigSuccessful);
        System.out.println("Online config loaded: " + sh().getOnlineConfig().isLoadOnlineConfigSuccessful());
        sh().activityMain.finish();
        var b = home(); // built from the saved config
        // Runs tasks posted up to two seconds ahead before the views are read.
        idle(2000);
        System.out.println("== Home screen ==\nTiles: " + texts(b.viewContainerMainAction) + "\nPromotions: "
                + (b.vpTopPromotion.getAdapter() == null ? 0 : b.vpTopPromotion.getAdapter().getCount()) + " pages, visible: "
                + shown(b.vpTopPromotion) + "\n" + b.tvCollection.getText() + " / " + b.tvCollectionTip.getText() + ": "
                + b.vpStickers.getAdapter().getCount() + " pages, on page " + (b.vpStickers.getCurrentItem() + 1)
                + "\nCustom ad visible: " + shown(b.containerCustomAd) + " (" + b.tvHeadline.getText() + " / " + b.tvActionCall.getText()
                + ")\nNative ad visible: " + shown(b.containerNativeHomeAd) + "\nSponsored banner visible: " + shown(b.viewSponsored));
        var v = b.getRoot().getRootView();
        var bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole root view into an offscreen bitmap of its laid-out size.
        v.draw(new Canvas(bm));
        save(bm, new File("target/home-screen.png"));
        System.out.println("Saved target/home-screen.png (" + v.getWidth() + "x" + v.getHeight() + ")");
    }

    boolean shown(View v) { return v.getVisibility() == View.VISIBLE; }

    String texts(View v) {
        // Depth-first walk that collects each TextView's text in brackets; leaves that are not
        // text add nothing.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "] ";
        String s = "";
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
