package trends.beauty.art.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import trends.beauty.art.R;
import trends.beauty.art.activities.EditorActivity;
import trends.beauty.art.activities.SaveShareImageActivity;
import trends.beauty.art.adapter.FilterAdapter;
import trends.beauty.art.adapter.FrameShopAdapter;
import trends.beauty.art.fragments.EffectFragment;
import trends.beauty.art.fragments.StickerFragment;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.FilterParamObject;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final int ORANGE = Color.rgb(200, 120, 60);
    private final SingletonHelper helper = SingletonHelper.getInstance();

    @Before
    public void reset() {
        helper.clearModes();
        helper.selectedUri = null;
    }

    /** A w x h PNG of one colour, transparent left of x = left. */
    private static String png(String name, int w, int h, int color, int left) throws Exception {
        return png(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png"), w, h, color, left);
    }

    private static String png(File f, int w, int h, int color, int left) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        for (int x = 0; x < left; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.TRANSPARENT);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static EditorActivity start(Intent intent) {
        return Robolectric.buildActivity(EditorActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
    }

    private static EditorActivity startOn(String path) {
        return start(new Intent().putExtra("selected_image_path", path));
    }

    private static Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageEditor)).getDrawable()).getBitmap();
    }

    private static int px(Activity a, float fx, float fy) {
        Bitmap b = shown(a);
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    private static void tool(Activity a, String word) {
        ViewGroup bar = a.findViewById(R.id.toolBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((Button) bar.getChildAt(i)).getText().equals(word)) bar.getChildAt(i).performClick();
        }
    }

    private static RecyclerView.Adapter<?> strip(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rvStrip)).getAdapter();
    }

    private static void click(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 3000, 400);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void row(Activity a, int position) {
        click(a.findViewById(R.id.rvStrip), position);
    }

    @Test
    public void effectsStickersAndSave() throws Exception {
        EditorActivity a = startOn(png("orange", 200, 100, ORANGE, 0));
        assertSame(a, helper.activityEditor);
        Bitmap original = shown(a).copy(Bitmap.Config.ARGB_8888, false);
        for (String t : new String[]{"FX", "Border", "Overlay", "Texture"}) {
            tool(a, t);
            row(a, 1);
            assertFalse(t, shown(a).sameAs(original));
            row(a, 0);
            assertTrue(t, shown(a).sameAs(original));
        }
        Bitmap colours = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        colours.setPixels(new int[]{0xFFC06040, 0xFF40A0C0, 0xFF808080, 0xFFF0E020}, 0, 4, 0, 0, 4, 1);
        HashSet<List<Integer>> fx = new HashSet<>();
        EffectFragment effects = new EffectFragment();
        for (int i = 1; i <= 22; i++) {
            Bitmap b = effects.setFilterCopy(i, colours);
            fx.add(Arrays.asList(b.getPixel(0, 0), b.getPixel(1, 0), b.getPixel(2, 0), b.getPixel(3, 0)));
        }
        assertEquals("22 distinct FX", 22, fx.size());

        tool(a, "Stickers");
        ViewPager pager = a.findViewById(R.id.pagerStickers);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Love", pager.getAdapter().getPageTitle(0));
        assertEquals("Fun", pager.getAdapter().getPageTitle(1));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerFragment && f.getArguments().getString("folder").equals("1._Love")) click((RecyclerView) f.getView(), 0);
        }
        assertEquals(Color.rgb(229, 57, 53), px(a, .5f, .5f));
        assertEquals(ORANGE, px(a, .1f, .5f));

        tool(a, "Save");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveShareImageActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imagePath"));
        assertTrue(saved.length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TrendsBeautyArt"), saved.getParentFile());
    }

    @Test
    public void filterModeOpensThePackAndShopListsDownloadedPacksFirst() throws Exception {
        helper.filterMode = "filters/" + RuntimeEnvironment.getApplication().getString(R.string.ENABLE_MODE_FILTER);
        EditorActivity a = startOn(png("grey", 200, 100, Color.GRAY, 0));
        Bitmap original = shown(a).copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(strip(a) instanceof FilterAdapter);
        assertEquals(5, strip(a).getItemCount());
        row(a, 1);
        assertFalse(shown(a).sameAs(original));
        row(a, 0);
        assertTrue(shown(a).sameAs(original));

        for (String d : new String[]{"data", "demo"}) {
            File dir = new File(FileManagerHelper.getResourcePath(a, "Filters"), "mine/" + d);
            dir.mkdirs();
            png(new File(dir, "1.png"), 8, 8, Color.RED, 0);
        }
        tool(a, "Filters");
        assertEquals(3, strip(a).getItemCount());
        row(a, 0);
        row(a, 1);
        assertFalse(shown(a).sameAs(original));
    }

    @Test
    public void filterLayerListsArePaddedAndPositionZeroIsNone() throws Exception {
        List<String> got = new ArrayList<>();
        EffectFragment recorder = new EffectFragment() {
            @Override
            public void onFilterSelected(String name, String data, String data2, String data3, int index, int mode) {
                got.add(name + "," + data + "," + data2 + "," + data3 + "," + index + "," + mode);
            }
        };
        File pack = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack");
        for (String d : new String[]{"data/a", "data/b", "data2/a", "demo/a", "demo/b"}) {
            new File(pack, d).getParentFile().mkdirs();
            new File(pack, d).createNewFile();
        }
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new FilterAdapter(rv.getContext(), recorder, "filters/vintage", new FilterParamObject(0, 2)));
        for (int i : new int[]{0, 1, 3}) click(rv, i);
        rv.setAdapter(new FilterAdapter(rv.getContext(), recorder, pack, new FilterParamObject(0, 1)));
        assertEquals(3, rv.getAdapter().getItemCount());
        click(rv, 2);
        String v = "filters/vintage,filters/vintage/";
        assertEquals(Arrays.asList("filters/vintage,null,null,null,0,2",
                v + "data/1.png,filters/vintage/data2/1.png,filters/vintage/data3/1.png,1,2",
                v + "data/3.png,null,null,3,2",
                "pack," + pack + "/data/b,null,null,2,1"), got);
    }

    @Test
    public void textureBlendModes() {
        assertEquals(Arrays.asList(-1, -1, 2, 3, 1), new ArrayList<>(helper.getListTexturesModeAsset()));
        assertEquals("home/textures/paper_multiply.png", helper.getListTexturesAsset().get(4));
        Bitmap grey = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(128, 128, 128));
        EffectFragment effects = new EffectFragment();
        int multiply = effects.filterMultiplyCopy(grey, 4).getPixel(1, 1), screen = effects.filterMultiplyCopy(grey, 3).getPixel(1, 1);
        int[] paper = {255, 224, 178}, glow = {48, 63, 159};
        for (int k = 0; k < 3; k++) {
            int shift = 16 - 8 * k;
            assertEquals("multiply", 128 * paper[k] / 255, multiply >> shift & 255, 1);
            assertEquals("screen", 128 + glow[k] - 128 * glow[k] / 255, screen >> shift & 255, 1);
        }
        assertEquals(Color.rgb(215, 204, 200), effects.filterMultiplyCopy(grey, 1).getPixel(1, 1));
        assertEquals(Color.rgb(128, 128, 128), grey.getPixel(1, 1));
    }

    @Test
    public void framesModeDrawsAFrameAndEmptyRemovesItThenFinishClearsModes() throws Exception {
        helper.isFramesMode = true;
        helper.filterMode = null;
        EditorActivity a = startOn(png("grey", 200, 100, Color.GRAY, 0));
        assertTrue(strip(a) instanceof FrameShopAdapter);
        assertEquals(3, strip(a).getItemCount());
        row(a, 1);
        row(a, 0);
        assertEquals(Color.rgb(201, 162, 39), px(a, 0, 0));
        assertEquals(Color.GRAY, px(a, .5f, .5f));
        tool(a, "Frames");
        row(a, 0);
        assertEquals(Color.GRAY, px(a, 0, 0));
        a.finish();
        assertFalse(helper.isFramesMode);
    }

    @Test
    public void cutBackgroundShowsUnderTransparentParts() throws Exception {
        helper.isCutBackgroundMode = true;
        EditorActivity a = startOn(png("half", 200, 100, Color.BLUE, 100));
        assertEquals(5, strip(a).getItemCount());
        row(a, 1);
        assertEquals(Color.WHITE, px(a, .1f, .5f));
        assertEquals(Color.BLUE, px(a, .9f, .5f));
        row(a, 3);
        row(a, 0);
        assertEquals(Color.rgb(211, 47, 47), px(a, .1f, .5f));
        tool(a, "Backgrounds");
        row(a, 2);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(png("green", 30, 30, Color.GREEN, 0)))));
        assertEquals(Color.GREEN, px(a, .1f, .5f));
        row(a, 0);
        assertEquals(Color.TRANSPARENT, px(a, .1f, .5f));
    }

    @Test
    public void cutModeDrawsTheCutOverThePhoto() throws Exception {
        helper.isCutMode = true;
        helper.selectedUri = Uri.parse(png("cut", 50, 50, Color.RED, 0));
        EditorActivity a = startOn(png("grey", 200, 100, Color.GRAY, 0));
        assertEquals(Color.RED, px(a, .5f, .5f));
        assertEquals(Color.GRAY, px(a, .05f, .5f));
    }

    @Test
    public void collageHasEachPhotoCentreCroppedInItsCell() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // wide photos: transparent left half, so a centre crop shows both halves
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE}) paths.add(png("p" + c, 300, 100, c, 150));
        EditorActivity a = start(new Intent().putStringArrayListExtra("selected_image_paths", paths));
        Bitmap b = shown(a);
        assertEquals(b.getWidth(), b.getHeight());
        int[][] cells = {{0, 0}, {1, 0}, {0, 1}};
        for (int i = 0; i < 3; i++) {
            float x = cells[i][0] * .5f, y = cells[i][1] * .5f + .25f;
            assertEquals(Color.TRANSPARENT, px(a, x + .05f, y));
            assertEquals(new int[]{Color.RED, Color.GREEN, Color.BLUE}[i], px(a, x + .45f, y));
        }
        assertEquals(Color.TRANSPARENT, px(a, .75f, .75f));
    }
}
