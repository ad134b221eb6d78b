package trends.beauty.art;

import static trends.beauty.art.T.*;
import android.databinding.DataBindingUtil;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.databinding.ActivityMainBinding;

/** README's start command: serves the config, starts the app, prints the home screen, saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ConfigServer.start();
        grant();
        var first = open(MainActivity.class, null);
        waitFor(sh().getOnlineConfig()::isLoadOnlineConfigSuccessful);
        System.out.println("Online config loaded: " + sh().getOnlineConfig().isLoadOnlineConfigSuccessful());
        first.finish();
        var a = open(MainActivity.class, null); // built from the saved config
        idle(2000);
        ActivityMainBinding b = DataBindingUtil.getBinding(a.findViewById(R.id.drawerLayout));
        System.out.println("== Home screen ==\nTiles: " + texts(b.viewContainerMainAction) + "\nPromotions: "
                + (b.vpTopPromotion.getAdapter() == null ? 0 : b.vpTopPromotion.getAdapter().getCount()) + " pages, visible: "
                + shown(b.vpTopPromotion) + "\n" + b.tvCollection.getText() + " / " + b.tvCollectionTip.getText() + ": "
                + b.vpStickers.getAdapter().getCount() + " pages, on page " + (b.vpStickers.getCurrentItem() + 1)
                + "\nCustom ad visible: " + shown(b.containerCustomAd) + " (" + b.tvHeadline.getText() + " / " + b.tvActionCall.getText()
                + ")\nNative ad visible: " + shown(b.containerNativeHomeAd) + "\nSponsored banner visible: " + shown(b.viewSponsored));
        var root = root(a);
        var bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        ConfigServer.stop();
    }

    static boolean shown(View v) { return v.getVisibility() == View.VISIBLE; }

    static String texts(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "] ";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
