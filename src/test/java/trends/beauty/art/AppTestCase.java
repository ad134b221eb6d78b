/*
 * Shared base for the app's Robolectric tests, with short helpers that open activities, read views
 * and toasts, advance the main looper, inspect started intents and write PNG fixtures. Several
 * helpers read SingletonHelper state, so each test ends by clearing its modes and selected URI;
 * this stops one test's mode from reaching the next. next(), starts() and saved() each consume one
 * intent from the queue of started activities, so tests call them in the order the app starts
 * activities.
 */
package trends.beauty.art;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.helpers.SingletonHelper;

/** Base of the app's tests: Robolectric, shared steps, and the singleton modes cleared after each test. */
@RunWith(RobolectricTestRunner.class)
public class AppTestCase extends Assert {
    @After
    public void clearModes() {
        // Singleton state outlives each test's activities, so it is reset here rather than relying
        // on the app.
        sh().clearModes();
        sh().selectedUri = null;
    }

    public Application app() { return RuntimeEnvironment.getApplication(); }

    public SingletonHelper sh() { return SingletonHelper.getInstance(); }

    public String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * The path is relative to the working directory, so tests must run from the module root. It is
     * the same file the config server publishes under appconfig/master/online.json.
     */
    public String stub() throws IOException { return Files.readString(Path.of("stubs/config/appconfig/master/online.json")); }

    public View root(Activity a) { return a.getWindow().getDecorView(); }

    /**
     * Concatenating with an empty string turns the CharSequence into a String for equality checks.
     */
    public String text(Activity a, int id) { return "" + ((TextView) a.findViewById(id)).getText(); }

    /**
     * Throws NullPointerException if position i has no view holder yet, so callers measure and lay
     * out the RecyclerView first.
     */
    public View at(RecyclerView rv, int i) { return rv.findViewHolderForAdapterPosition(i).itemView; }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast fail.
     */
    public Bitmap bitmap(Activity a, int id) { return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap(); }

    /**
     * Pops the next started activity from the application's queue. Each call consumes one intent,
     * and null comes back once the queue is empty.
     */
    public Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    public File cache(String n) { return new File(app().getCacheDir(), n); }

    public void press(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Advances the main looper's clock by ms, running tasks due in that time; idle(0) runs only
     * what is already due.
     */
    public void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    public void grant() { shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA); }

    public <A extends Activity> A open(Class<A> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /**
     * Opens a new MainActivity on each call and returns the data binding attached to its drawer
     * layout.
     */
    public ActivityMainBinding home() { return DataBindingUtil.getBinding(open(MainActivity.class, null).findViewById(R.id.drawerLayout)); }

    public void waitFor(BooleanSupplier d) throws InterruptedException {
        // Polls up to 100 times, each time advancing the looper 100 ms and sleeping 100 ms of real
        // time so background threads can finish. It gives up silently after about ten seconds, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 100 && !d.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(100);
        }
    }

    public String saved() { return starts(SaveShareImageActivity.class, next()).getStringExtra("imagePath"); }

    public Intent starts(Class<?> c, Intent i) {
        // Fails unless the intent targets class c; the intent is returned so callers can chain
        // reads of its extras.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    public void pick(Activity a, File f) {
        var s = shadowOf(a);
        // Takes the activity's next pending request for a result and answers it with file f, as if
        // the user had picked it.
        var i = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
        s.receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    public void ok() {
        // button1 is the dialog's positive button; the short idle runs whatever the click posts.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(10);
    }

    /** A w x h PNG of colour c whose top-left x by y corner has colour c2. */
    public File pic(File f, int w, int h, int c, int x, int y, int c2) {
        int[] p = new int[w * h];
        // Pixel i sits at column i % w and row i / w. Example: w 4, x 2 and y 1 give indices 0 and
        // 1 colour c2 and all other pixels colour c. An x or y of 0 gives a plain image.
        for (int i = 0; i < p.length; i++) p[i] = i % w < x && i / w < y ? c2 : c;
        return save(Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888), f);
    }

    public File save(Bitmap b, File f) {
        // Creates missing parent directories. The IOException is rethrown unchecked so callers
        // need no throws clause.
        f.getParentFile().mkdirs();
        try (var o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }
}
