package trends.beauty.art;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.helpers.SingletonHelper;

/**
 * README's start command (mvn -B test -Dtest=StartApp): serves the config stand-in, launches the
 * app as a user would, prints what the home screen shows and saves a picture of it. Not part of
 * the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && !SingletonHelper.getInstance().getOnlineConfig().isLoadOnlineConfigSuccessful(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Online config loaded: " + SingletonHelper.getInstance().getOnlineConfig().isLoadOnlineConfigSuccessful());
        first.finish();
        // The home screen is built from the saved config, as on the next start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityMainBinding binding = (ActivityMainBinding) android.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        System.out.println("== Home screen ==");
        System.out.println("Tiles: " + texts(binding.viewContainerMainAction));
        System.out.println("Promotions: " + (binding.vpTopPromotion.getAdapter() == null ? 0 : binding.vpTopPromotion.getAdapter().getCount())
                + " pages, visible: " + shown(binding.vpTopPromotion));
        System.out.println(binding.tvCollection.getText() + " / " + binding.tvCollectionTip.getText() + ": "
                + binding.vpStickers.getAdapter().getCount() + " pages, on page " + (binding.vpStickers.getCurrentItem() + 1));
        System.out.println("Custom ad visible: " + shown(binding.containerCustomAd) + " (" + binding.tvHeadline.getText()
                + " / " + binding.tvActionCall.getText() + ")");
        System.out.println("Native ad visible: " + shown(binding.containerNativeHomeAd));
        System.out.println("Sponsored banner visible: " + shown(binding.viewSponsored));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        ConfigServer.stop();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        StringBuilder result = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) result.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return result.toString();
    }
}
