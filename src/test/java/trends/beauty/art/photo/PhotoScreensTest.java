package trends.beauty.art.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import trends.beauty.art.R;
import trends.beauty.art.activities.GalleryActivity;
import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.activities.MirrorImageActivity;
import trends.beauty.art.activities.PhotoCutActivity;
import trends.beauty.art.activities.SaveShareImageActivity;
import trends.beauty.art.helpers.CollageHelper;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;

/** Photo cut, My cuts, gallery, FileManagerHelper's folders, mirror. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() {
        SingletonHelper.getInstance().clearModes();
        SingletonHelper.getInstance().selectedUri = null;
    }

    /** Cut tile → red photo → outline its middle → Done: PNG clear outside, red inside; home opens the picker. */
    @Test
    public void cutTileOutlineDoneSavesMaskedPng() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.viewCutEditor).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent cutIntent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();

        PhotoCutActivity cut = Robolectric.buildActivity(PhotoCutActivity.class, cutIntent).setup().get();
        IntentForResult pick = shadowOf(cut).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = new File(cut.getCacheDir(), "red.png");
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(cut).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        View view = cut.findViewById(R.id.cutView);
        float l = view.getWidth() / 3f, r = 2 * l, t = view.getHeight() / 2f - l / 2, b = t + l;
        float[] xy = {l, t, r, t, r, b, l, b, l, b};
        for (int i = 0; i < 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        cut.findViewById(R.id.btnDone).performClick();
        assertTrue(cut.isFinishing());

        File saved = new File(SingletonHelper.getInstance().selectedUri.getPath());
        assertEquals(FileManagerHelper.getPhotoPathCutPhoto(), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, png.getPixel(50, 50));
        assertEquals(0, Color.alpha(png.getPixel(2, 50)));

        assertNull(CollageHelper.getGalleryFragment(home.get()));
        home.start().resume();
        assertNotNull(CollageHelper.getGalleryFragment(home.get()));
    }

    /** "My cuts": the cut gallery as a picker; choosing a cut ends the cut screen with it. */
    @Test
    public void myCutsPicksEarlierCut() throws Exception {
        File earlier = FileManagerHelper.getNextFileName(context);
        earlier.createNewFile();
        PhotoCutActivity cut = Robolectric.buildActivity(PhotoCutActivity.class).setup().get();
        cut.findViewById(R.id.btnMyCuts).performClick();
        IntentForResult galleryIntent = shadowOf(cut).getNextStartedActivityForResult();
        assertEquals(1, galleryIntent.intent.getIntExtra(GalleryActivity.MY_GALLERY_TYPE, 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = gallery.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(earlier.getPath(), SingletonHelper.getInstance().selectedUri.getPath());
        shadowOf(cut).receiveResult(galleryIntent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
    }

    /** Gallery: saved photos; ivChange → cut photos and back; open one; delete asks, removes; empty view. */
    @Test
    public void galleryListsTogglesOpensAndDeletes() throws Exception {
        File saved = FileManagerHelper.savePicture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        FileManagerHelper.getNextFileName(context).createNewFile();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = gallery.findViewById(R.id.rv);
        TextView title = gallery.findViewById(R.id.tvTitle);
        assertEquals("Gallery 1", title.getText() + " " + rv.getAdapter().getItemCount());
        gallery.findViewById(R.id.ivChange).performClick();
        assertEquals("Cut Photo 1", title.getText() + " " + rv.getAdapter().getItemCount());
        gallery.findViewById(R.id.ivChange).performClick();
        assertEquals("Gallery 1", title.getText() + " " + rv.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SaveShareImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("imagePath"));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llDelete).performClick();
        assertTrue(saved.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rlEmpty).getVisibility());
    }

    /** Cut photos: fresh PNG names in Pictures/BeatyArtCut; resource packs: private res/<type>. */
    @Test
    public void fileManagerFoldersAndNames() throws Exception {
        File next = FileManagerHelper.getNextFileName(context);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BeatyArtCut"),
                next.getParentFile());
        assertTrue(next.getParentFile().isDirectory());
        assertTrue(next.getName().matches("trends\\.beauty\\.art\\d+\\.png"));

        File filters = FileManagerHelper.getResourcePath(context, "Filters");
        assertEquals(new File(context.getDir("res", Context.MODE_PRIVATE), "Filters"), filters);
        assertTrue(filters.isDirectory());
    }

    /**
     * Mirror tile → a 40x20 photo → square crop (20x20: red top-left quarter, blue elsewhere) →
     * each mode's quarters (TL TR BL BR) → Save; a crop result without an image shows the toast.
     */
    @Test
    public void mirrorTilePickCropModesAndSave() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowHome = shadowOf(home);
        home.findViewById(R.id.viewMirror).performClick();
        IntentForResult pick = shadowHome.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 20, 10);
        canvas.drawColor(Color.RED);
        File file = new File(home.getCacheDir(), "photo.png");
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        shadowHome.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        IntentForResult crop = shadowHome.getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowHome.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent mirrorIntent = shadowHome.getNextStartedActivity();
        assertTrue(mirrorIntent.getIntExtra("MAX_SIZE", 0) > 0);
        MirrorImageActivity mirror = Robolectric.buildActivity(MirrorImageActivity.class, mirrorIntent).setup().get();
        assertSame(mirror, SingletonHelper.getInstance().activityMirror);

        ViewGroup modes = mirror.findViewById(R.id.llMirrorModes);
        String[] expected = {"RRBB", "BBBB", "RBRB", "BBBB"};
        for (int mode = 0; mode < 4; mode++) {
            modes.getChildAt(mode).performClick();
            Bitmap shown = ((BitmapDrawable) ((ImageView) mirror.findViewById(R.id.ivMirror)).getDrawable()).getBitmap();
            assertEquals("20x20", shown.getWidth() + "x" + shown.getHeight());
            assertEquals("mode " + mode, expected[mode], quarter(shown, 5, 5) + quarter(shown, 15, 5)
                    + quarter(shown, 5, 15) + quarter(shown, 15, 15));
        }
        mirror.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(mirror).getNextStartedActivity();
        assertEquals(SaveShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("imagePath")).isFile());

        shadowHome.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }

    private static String quarter(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return pixel == Color.RED ? "R" : pixel == Color.BLUE ? "B" : "?";
    }
}
