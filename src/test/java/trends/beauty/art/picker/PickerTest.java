package trends.beauty.art.picker;

import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static trends.beauty.art.T.*;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import trends.beauty.art.R;
import trends.beauty.art.activities.*;
import trends.beauty.art.helpers.CollageHelper;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    MainActivity a;

    @Before
    public void setUp() {
        grant();
        a = open(MainActivity.class, null);
    }

    static File png(String dir, String name, int s) {
        var f = pic(new File(getExternalStoragePublicDirectory(dir), name), 4, 4, 0, 0, 0, 0);
        f.setLastModified(s * 1000_000L);
        return f;
    }

    RecyclerView tile(int id) {
        press(a, id);
        idle(300);
        return a.findViewById(R.id.rvPhotos);
    }

    static void tap(RecyclerView rv, int i) { rv.findViewHolderForAdapterPosition(i).itemView.performClick(); }

    String tip() { return "" + ((TextView) a.findViewById(R.id.tvTip)).getText(); }

    @Test
    public void beautyNewestFirst() {
        File old = png(DIRECTORY_DCIM, "Camera/old.jpg", 1), newest = png(DIRECTORY_PICTURES, "new.PNG", 3);
        png(DIRECTORY_PICTURES, "notes.txt", 2);
        var rv = tile(R.id.viewBeauty);
        assertEquals("Pick a photo", tip());
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(rv, 0);
        assertEquals(newest.getAbsolutePath(), starts(EditorActivity.class, next(a)).getStringExtra("selected_image_path"));
        tap(rv, 1);
        assertEquals(old.getAbsolutePath(), next(a).getStringExtra("selected_image_path"));
    }

    @Test
    public void collageLimit() {
        for (int i = 0; i <= 9; i++) png(DIRECTORY_DCIM, "c" + i + ".png", 20 - i);
        var rv = tile(R.id.viewCollage);
        for (int i = 0; i <= 9; i++) tap(rv, i);
        assertEquals("You can pick up to 9 photos", toast());
        tap(rv, 0);
        assertEquals("Pick up to 9 photos (8 selected)", tip());
        press(a, R.id.tvDone);
        var paths = next(a).getStringArrayListExtra("selected_image_paths");
        assertEquals(8, paths.size());
        assertTrue(paths.get(0).endsWith("c1.png"));
        assertTrue(paths.get(7).endsWith("c8.png"));
    }

    @Test
    public void camera() {
        a.beautyCamera(null);
        var capture = next(a);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), next(a).getStringExtra("selected_image_path"));
        a.beautyCamera(null);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", toast());
        assertNull(next(a));
    }

    @Test
    public void backClearsMode() {
        tile(R.id.viewFrames);
        assertTrue(sh().isFramesMode);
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
        Intent send = next(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        press(s, R.id.ivBack);
        assertTrue(s.isFinishing());
    }
}
