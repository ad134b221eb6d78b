package trends.beauty.art;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.*;
import org.robolectric.shadows.*;
import trends.beauty.art.helpers.SingletonHelper;

public class T {
    public static Application app() { return RuntimeEnvironment.getApplication(); }

    public static SingletonHelper sh() { return SingletonHelper.getInstance(); }

    public static String toast() { return ShadowToast.getTextOfLatestToast(); }

    public static View root(Activity a) { return a.getWindow().getDecorView(); }

    public static Bitmap bitmap(Activity a, int id) { return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap(); }

    public static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    public static File cache(String name) { return new File(app().getCacheDir(), name); }

    public static void press(Activity a, int id) { a.findViewById(id).performClick(); }

    public static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    public static void grant() { shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA); }

    public static <A extends Activity> A open(Class<A> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(100);
        }
    }

    public static Intent starts(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    public static void pick(Activity a, File f) {
        var i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    public static void ok() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(10);
    }

    /** A w x h PNG of colour c whose top-left x by y corner has colour c2. */
    public static File pic(File f, int w, int h, int c, int x, int y, int c2) {
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) p[i] = i % w < x && i / w < y ? c2 : c;
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }
}
