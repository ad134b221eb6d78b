package trends.beauty.art.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import trends.beauty.art.R;
import trends.beauty.art.activities.EditorActivity;
import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.activities.SaveShareImageActivity;
import trends.beauty.art.fragments.SelectImageFragment;
import trends.beauty.art.helpers.CollageHelper;
import trends.beauty.art.helpers.SingletonHelper;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File png(String dir, String name, long time) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    private RecyclerView tile(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.findViewById(R.id.rvPhotos);
    }

    private void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void beautyListsPhotosNewestFirstAndOpensTheTappedOne() throws Exception {
        File old = png(Environment.DIRECTORY_DCIM, "Camera/old.jpg", 1000_000L);
        File newest = png(Environment.DIRECTORY_PICTURES, "new.PNG", 3000_000L);
        png(Environment.DIRECTORY_PICTURES, "notes.txt", 2000_000L);
        RecyclerView rv = tile(R.id.viewBeauty);
        assertEquals("Pick a photo", ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(rv, 0);
        Intent intent = next();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), intent.getStringExtra("selected_image_path"));
        tap(rv, 1);
        assertEquals(old.getAbsolutePath(), next().getStringExtra("selected_image_path"));
    }

    @Test
    public void collageStopsAtTheLimitAndDoneOpensThePicked() throws Exception {
        for (int i = 0; i <= SelectImageFragment.MAX_COLLAGE; i++) {
            png(Environment.DIRECTORY_DCIM, "c" + i + ".png", 1000_000L * (20 - i));
        }
        RecyclerView rv = tile(R.id.viewCollage);
        for (int i = 0; i <= SelectImageFragment.MAX_COLLAGE; i++) tap(rv, i);
        assertEquals("You can pick up to 9 photos", ShadowToast.getTextOfLatestToast());
        tap(rv, 0);
        assertEquals("Pick up to 9 photos (8 selected)", ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());
        activity.findViewById(R.id.tvDone).performClick();
        ArrayList<String> paths = next().getStringArrayListExtra("selected_image_paths");
        assertEquals(8, paths.size());
        assertTrue(paths.get(0).endsWith("c1.png"));
        assertTrue(paths.get(7).endsWith("c8.png"));
    }

    @Test
    public void cameraResultOpensEditorOrToastsOnCancel() {
        activity.beautyCamera(null);
        Intent capture = next();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), next().getStringExtra("selected_image_path"));
        activity.beautyCamera(null);
        shadowOf(activity).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void backClosesThePickerAndClearsTheTileMode() {
        tile(R.id.viewFrames);
        assertTrue(SingletonHelper.getInstance().isFramesMode);
        activity.onBackPressed();
        assertNull(CollageHelper.getGalleryFragment(activity));
        assertFalse(SingletonHelper.getInstance().isFramesMode);
        assertFalse(activity.isFinishing());
        tile(R.id.viewFilter);
        activity.findViewById(R.id.ivBack).performClick();
        assertNull(CollageHelper.getGalleryFragment(activity));
        assertNull(SingletonHelper.getInstance().filterMode);
    }

    @Test
    public void shareSendsTheSavedPicture() throws Exception {
        File file = png(Environment.DIRECTORY_PICTURES, "saved.jpg", 1000_000L);
        SaveShareImageActivity share = Robolectric.buildActivity(SaveShareImageActivity.class,
                new Intent().putExtra("imagePath", file.getAbsolutePath())).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.ivBack).performClick();
        assertTrue(share.isFinishing());
    }
}
