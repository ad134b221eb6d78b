package trends.beauty.art.photo;

import static android.graphics.Color.*;
import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static trends.beauty.art.T.*;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import trends.beauty.art.R;
import trends.beauty.art.activities.*;
import trends.beauty.art.helpers.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    @Before
    public void setUp() {
        grant();
    }

    @After
    public void reset() {
        sh().clearModes();
        sh().selectedUri = null;
    }

    static File selected() { return new File(sh().selectedUri.getPath()); }

    static void item(RecyclerView rv, int id) { rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick(); }

    @Test
    public void photoCut() {
        var home = Robolectric.buildActivity(MainActivity.class).setup();
        press(home.get(), R.id.viewCutEditor);
        idle(1000);
        var cutIntent = next(home.get());
        home.pause().stop();
        var cut = open(PhotoCutActivity.class, cutIntent);
        pick(cut, pic(cache("red.png"), 100, 100, RED, 0, 0, 0));
        idle(0);
        View view = cut.findViewById(R.id.cutView);
        float l = view.getWidth() / 3f, r = 2 * l, t = view.getHeight() / 2f - l / 2, b = t + l;
        float[] xy = {l, t, r, t, r, b, l, b, l, b};
        for (int i = 0; i < 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        press(cut, R.id.btnDone);
        assertTrue(cut.isFinishing());
        var saved = selected();
        assertEquals(new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "BeatyArtCut"), saved.getParentFile());
        assertTrue(saved.getName().matches("trends\\.beauty\\.art\\d+\\.png"));
        var png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(RED, png.getPixel(50, 50));
        assertEquals(0, alpha(png.getPixel(2, 50)));
        assertNull(CollageHelper.getGalleryFragment(home.get()));
        home.start().resume();
        assertNotNull(CollageHelper.getGalleryFragment(home.get()));
    }

    @Test
    public void myCuts() {
        var earlier = pic(FileManagerHelper.getNextFileName(app()), 1, 1, 0, 0, 0, 0);
        var cut = open(PhotoCutActivity.class, null);
        press(cut, R.id.btnMyCuts);
        var mine = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals(1, mine.getIntExtra(GalleryActivity.MY_GALLERY_TYPE, 0));
        var gallery = open(GalleryActivity.class, mine);
        idle(0);
        item(gallery.findViewById(R.id.rv), R.id.ivPhoto);
        assertTrue(gallery.isFinishing());
        assertEquals(earlier, selected());
        shadowOf(cut).receiveResult(mine, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void gallery() throws Exception {
        var saved = FileManagerHelper.savePicture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pic(FileManagerHelper.getNextFileName(app()), 1, 1, 0, 0, 0, 0);
        var home = open(MainActivity.class, null);
        press(home, R.id.btnGallery);
        var gallery = open(GalleryActivity.class, next(home));
        RecyclerView rv = gallery.findViewById(R.id.rv);
        TextView title = gallery.findViewById(R.id.tvTitle);
        String[] lists = {"Gallery 1", "Cut Photo 1", "Gallery 1"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) press(gallery, R.id.ivChange);
            assertEquals(lists[i], title.getText() + " " + rv.getAdapter().getItemCount());
        }
        idle(0);
        item(rv, R.id.ivPhoto);
        assertEquals(saved.getAbsolutePath(), starts(SaveShareImageActivity.class, next(gallery)).getStringExtra("imagePath"));
        item(rv, R.id.llDelete);
        assertTrue(saved.exists());
        ok();
        assertFalse(saved.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rlEmpty).getVisibility());
    }

    /** 20x20 crop with a red top-left quarter; quarters TL TR BL BR */
    @Test
    public void mirror() {
        var home = open(MainActivity.class, null);
        var s = shadowOf(home);
        press(home, R.id.viewMirror);
        pick(home, pic(cache("photo.png"), 40, 20, BLUE, 20, 10, RED));
        Intent crop = s.getNextStartedActivityForResult().intent;
        var cropper = open(UCropActivity.class, crop);
        s.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        var mirrorIntent = next(home);
        assertTrue(mirrorIntent.getIntExtra("MAX_SIZE", 0) > 0);
        var mirror = open(MirrorImageActivity.class, mirrorIntent);
        assertSame(mirror, sh().activityMirror);
        ViewGroup modes = mirror.findViewById(R.id.llMirrorModes);
        String[] expected = {"RRBB", "BBBB", "RBRB", "BBBB"};
        for (int mode = 0; mode < 4; mode++) {
            modes.getChildAt(mode).performClick();
            var b = bitmap(mirror, R.id.ivMirror);
            assertEquals("20x20", b.getWidth() + "x" + b.getHeight());
            for (int i = 0; i < 4; i++) {
                assertEquals("mode " + mode, expected[mode].charAt(i) == 'R' ? RED : BLUE, b.getPixel(i % 2 * 10 + 5, i / 2 * 10 + 5));
            }
        }
        press(mirror, R.id.btnSave);
        assertTrue(new File(starts(SaveShareImageActivity.class, next(mirror)).getStringExtra("imagePath")).isFile());
        s.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("Image not found", toast());
    }
}
