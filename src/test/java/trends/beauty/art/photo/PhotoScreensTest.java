/*
 * Drives the app's photo screens under Robolectric, starting from the MainActivity that setUp
 * opens after grant(). Each test presses a tile or button and takes the intent it started from
 * next(). It then opens the target activity with that intent and checks the files written to
 * public storage, the extras passed on, toasts and view state. Results from other screens are fed
 * back with shadowOf(...).receiveResult. Photo lists are filled from images the tests write, with
 * modification times set to fix their order.
 */
package trends.beauty.art.photo;

import static android.app.Activity.*;
import static android.graphics.Color.*;
import static android.os.Environment.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.robolectric.*;
import trends.beauty.art.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.adapter.FrameShopAdapter;
import trends.beauty.art.helpers.*;

public class PhotoScreensTest extends AppTestCase {
    /**
     * Extra key under which one chosen picture's absolute path reaches the next screen, from the
     * photo list as well as from the camera.
     */
    static final String P = "selected_image_path";
    MainActivity a;

    @Before
    public void setUp() {
        grant();
        a = open(MainActivity.class, null);
    }

    File selected() { return new File(sh().selectedUri.getPath()); }

    void item(RecyclerView rv, int id) { at(rv, 0).findViewById(id).performClick(); }

    /**
     * Writes a 4x4 image under the public folder dir, where n may hold a subfolder and any
     * extension, and dates it s million milliseconds, so a larger s is newer: s=3 gives 3,000,000
     * ms.
     */
    File png(String dir, String n, int s) {
        var f = pic(new File(getExternalStoragePublicDirectory(dir), n), 4, 4, 0, 0, 0, 0);
        f.setLastModified(s * 1000_000L);
        return f;
    }

    RecyclerView tile(int id) {
        press(a, id);
        idle(300);
        return a.findViewById(R.id.rvPhotos);
    }

    @Test
    public void photoCut() {
        // Built by hand rather than reusing a, so the main screen can be stopped while the cutter
        // runs and resumed later.
        var h = Robolectric.buildActivity(MainActivity.class).setup();
        press(h.get(), R.id.viewCutEditor);
        idle(1000);
        var i = next();
        h.pause().stop();
        var cut = open(PhotoCutActivity.class, i);
        pick(cut, pic(cache("red.png"), 100, 100, RED, 0, 0, 0));
        idle(0);
        View v = cut.findViewById(R.id.cutView);
        // The traced square is a third of the view wide and centred vertically: a 300x600 view
        // gives l=100, r=200, t=250, b=350.
        float l = v.getWidth() / 3f, r = 2 * l, t = v.getHeight() / 2f - l / 2, b = t + l;
        // Corners go top-left, top-right, bottom-right, bottom-left; the last pair repeats so the
        // fifth event, the ACTION_UP, lifts at the last corner.
        float[] xy = {l, t, r, t, r, b, l, b, l, b};
        for (int k = 0; k < 5; k++) {
            v.dispatchTouchEvent(obtain(0, 0, k == 0 ? ACTION_DOWN : k == 4 ? ACTION_UP : ACTION_MOVE, xy[2 * k], xy[2 * k + 1], 0));
        }
        press(cut, R.id.btnDone);
        assertTrue(cut.isFinishing());
        var saved = selected();
        assertEquals(new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "BeatyArtCut"), saved.getParentFile());
        assertTrue(saved.getName().matches("trends\\.beauty\\.art\\d+\\.png"));
        // Inside the square the red source is kept; a pixel near the left edge, outside it, must
        // be fully transparent.
        var png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(RED, png.getPixel(50, 50));
        assertEquals(0, alpha(png.getPixel(2, 50)));
        assertNull(CollageHelper.getGalleryFragment(h.get()));
        h.start().resume();
        assertNotNull(CollageHelper.getGalleryFragment(h.get()));
    }

    @Test
    public void myCuts() {
        // Written under the name the helper gives the next cut, so the gallery opened with type 1
        // must show it in its first row.
        var earlier = pic(FileManagerHelper.getNextFileName(app()), 1, 1, 0, 0, 0, 0);
        var cut = open(PhotoCutActivity.class, null);
        press(cut, R.id.btnMyCuts);
        var mine = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals(1, mine.getIntExtra(GalleryActivity.MY_GALLERY_TYPE, 0));
        var g = open(GalleryActivity.class, mine);
        idle(0);
        item(g.findViewById(R.id.rv), R.id.ivPhoto);
        assertTrue(g.isFinishing());
        assertEquals(earlier, selected());
        shadowOf(cut).receiveResult(mine, RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void gallery() throws Exception {
        // One picture saved to the gallery and one written as a cut, so each list holds exactly
        // one item.
        var saved = FileManagerHelper.savePicture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pic(FileManagerHelper.getNextFileName(app()), 1, 1, 0, 0, 0, 0);
        press(a, R.id.btnGallery);
        var g = open(GalleryActivity.class, next());
        RecyclerView rv = g.findViewById(R.id.rv);
        // ivChange switches from the gallery list to the cut list and back, each showing its title
        // and item count.
        String[] lists = {"Gallery 1", "Cut Photo 1", "Gallery 1"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) press(g, R.id.ivChange);
            assertEquals(lists[i], text(g, R.id.tvTitle) + " " + rv.getAdapter().getItemCount());
        }
        idle(0);
        item(rv, R.id.ivPhoto);
        assertEquals(saved.getAbsolutePath(), saved());
        // The file survives the delete click until ok() confirms; then the list empties and the
        // empty view shows.
        item(rv, R.id.llDelete);
        assertTrue(saved.exists());
        ok();
        assertFalse(saved.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, g.findViewById(R.id.rlEmpty).getVisibility());
    }

    /** Quarters TL TR BL BR of a 20x20 crop, red top-left. */
    @Test
    public void mirror() {
        var s = shadowOf(a);
        press(a, R.id.viewMirror);
        pick(a, pic(cache("photo.png"), 40, 20, BLUE, 20, 10, RED));
        // UCropActivity here crops and finishes in onCreate, so its result code and intent are
        // handed straight back to the main screen.
        Intent crop = s.getNextStartedActivityForResult().intent;
        var c = shadowOf(open(UCropActivity.class, crop));
        s.receiveResult(crop, c.getResultCode(), c.getResultIntent());
        var i = next();
        assertTrue(i.getIntExtra("MAX_SIZE", 0) > 0);
        var m = open(MirrorImageActivity.class, i);
        assertSame(m, sh().activityMirror);
        ViewGroup modes = m.findViewById(R.id.llMirrorModes);
        // Quarter colours per mode, in the order top-left, top-right, bottom-left, bottom-right;
        // the asserted 20x20 matches a square centre-crop of the 40x20 source, which keeps columns
        // 10 to 29.
        String[] expected = {"RRBB", "BBBB", "RBRB", "BBBB"};
        for (int mode = 0; mode < 4; mode++) {
            modes.getChildAt(mode).performClick();
            var b = bitmap(m, R.id.ivMirror);
            assertEquals("20x20", b.getWidth() + "x" + b.getHeight());
            // Samples each quarter's centre: k=0 gives (5,5), k=1 (15,5), k=2 (5,15), k=3 (15,15).
            for (int k = 0; k < 4; k++) {
                assertEquals("mode " + mode, expected[mode].charAt(k) == 'R' ? RED : BLUE, b.getPixel(k % 2 * 10 + 5, k / 2 * 10 + 5));
            }
        }
        press(m, R.id.btnSave);
        assertTrue(new File(saved()).isFile());
        s.receiveResult(crop, RESULT_OK, new Intent());
        assertEquals("Image not found", toast());
    }

    @Test
    public void beautyNewestFirst() {
        // DCIM/Camera and Pictures are both listed, newest first; notes.txt holds an image too but
        // is left out, so the list goes by file name.
        File old = png(DIRECTORY_DCIM, "Camera/old.jpg", 1), newest = png(DIRECTORY_PICTURES, "new.PNG", 3);
        png(DIRECTORY_PICTURES, "notes.txt", 2);
        var rv = tile(R.id.viewBeauty);
        assertEquals("Pick a photo", text(a, R.id.tvTip));
        assertEquals(2, rv.getAdapter().getItemCount());
        at(rv, 0).performClick();
        assertEquals(newest.getAbsolutePath(), starts(EditorActivity.class, next()).getStringExtra(P));
        at(rv, 1).performClick();
        assertEquals(old.getAbsolutePath(), next().getStringExtra(P));
    }

    @Test
    public void collageLimit() {
        // c0 gets time 20 and c9 time 11, so the list runs c0 to c9.
        for (int i = 0; i <= 9; i++) png(DIRECTORY_DCIM, "c" + i + ".png", 20 - i);
        var rv = tile(R.id.viewCollage);
        // The tenth click passes the limit; clicking c0 again then deselects it, leaving c1 to c8
        // in selection order.
        for (int i = 0; i <= 9; i++) at(rv, i).performClick();
        assertEquals("You can pick up to 9 photos", toast());
        at(rv, 0).performClick();
        assertEquals("Pick up to 9 photos (8 selected)", text(a, R.id.tvTip));
        press(a, R.id.tvDone);
        var ps = next().getStringArrayListExtra("selected_image_paths");
        assertEquals(8, ps.size());
        assertTrue(ps.get(0).endsWith("c1.png"));
        assertTrue(ps.get(7).endsWith("c8.png"));
    }

    @Test
    public void camera() throws Exception {
        var folder = new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "TrendsBeautyArt").toPath();
        Files.createSymbolicLink(folder, java.nio.file.Path.of("/dev/null/none")); // a folder that cannot be made
        // While the folder path is a dangling link the camera intent has no EXTRA_OUTPUT; once it
        // is removed an output URI is set and RESULT_OK passes its path on under P.
        a.beautyCamera(null);
        assertNull(next().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.delete(folder);
        a.beautyCamera(null);
        var c = next();
        Uri out = c.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(a).receiveResult(c, RESULT_OK, null);
        assertEquals(out.getPath(), next().getStringExtra(P));
        a.beautyCamera(null);
        shadowOf(a).receiveResult(next(), RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", toast());
        assertNull(next());
    }

    /** Back from the editor, the tile's picker keeps its mode; the picker's back clears it. */
    @Test
    public void backClearsMode() {
        png(DIRECTORY_PICTURES, "p.png", 1);
        var rv = tile(R.id.viewFrames);
        // Opening the editor twice checks that frames mode survives a return from the editor.
        for (int pick = 0; pick < 2; pick++) {
            at(rv, 0).performClick();
            var e = Robolectric.buildActivity(EditorActivity.class, next()).setup();
            RecyclerView strip = e.get().findViewById(R.id.rvStrip);
            assertTrue(strip.getAdapter() instanceof FrameShopAdapter);
            e.get().finish();
            e.pause().stop().destroy();
        }
        // The main screen's back closes the picker and clears frames mode without finishing; the
        // picker's own back clears filter mode.
        a.onBackPressed();
        assertNull(CollageHelper.getGalleryFragment(a));
        assertFalse(sh().isFramesMode);
        assertFalse(a.isFinishing());
        tile(R.id.viewFilter);
        press(a, R.id.ivBack);
        assertNull(CollageHelper.getGalleryFragment(a));
        assertNull(sh().filterMode);
    }

    @Test
    public void share() {
        var f = png(DIRECTORY_PICTURES, "saved.jpg", 1);
        var s = open(SaveShareImageActivity.class, new Intent().putExtra("imagePath", f.getAbsolutePath()));
        press(s, R.id.btnShare);
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        press(s, R.id.ivBack);
        assertTrue(s.isFinishing());
    }
}
