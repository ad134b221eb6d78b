package trends.beauty.art.editor;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static trends.beauty.art.T.*;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import trends.beauty.art.R;
import trends.beauty.art.activities.*;
import trends.beauty.art.adapter.*;
import trends.beauty.art.fragments.*;
import trends.beauty.art.helpers.*;
import trends.beauty.art.objects.FilterParamObject;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    static final int ORANGE = rgb(200, 120, 60);

    @Before
    public void reset() {
        sh().clearModes();
        sh().selectedUri = null;
    }

    /** transparent left of x = left */
    static String png(String name, int w, int h, int color, int left) {
        return pic(cache(name + ".png"), w, h, color, left, h, TRANSPARENT).getPath();
    }

    static EditorActivity edit(Intent i) { return open(EditorActivity.class, i.setClass(app(), EditorActivity.class)); }

    static EditorActivity edit(String path) { return edit(new Intent().putExtra("selected_image_path", path)); }

    static EditorActivity editGrey() { return edit(png("grey", 200, 100, GRAY, 0)); }

    static Bitmap shown(Activity a) { return bitmap(a, R.id.imageEditor); }

    static RecyclerView.Adapter<?> strip(Activity a) { return ((RecyclerView) a.findViewById(R.id.rvStrip)).getAdapter(); }

    static int exact(int size) { return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY); }

    static void row(Activity a, int position) { click(a.findViewById(R.id.rvStrip), position); }

    static int px(Activity a, float fx, float fy) {
        var b = shown(a);
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    static void tool(Activity a, String word) {
        for (View b : a.findViewById(R.id.toolBar).getTouchables()) if (((Button) b).getText().equals(word)) b.performClick();
    }

    static void click(RecyclerView rv, int position) {
        idle(0);
        rv.measure(exact(3000), exact(400));
        rv.layout(0, 0, 3000, 400);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    static void applyAndUndo(Activity a, Bitmap original, String what) {
        row(a, 1);
        assertFalse(what, shown(a).sameAs(original));
        row(a, 0);
        assertTrue(what, shown(a).sameAs(original));
    }

    @Test
    public void effectsStickersSave() {
        var a = edit(png("orange", 200, 100, ORANGE, 0));
        var original = shown(a).copy(Bitmap.Config.ARGB_8888, false);
        for (var t : List.of("FX", "Border", "Overlay", "Texture")) {
            tool(a, t);
            applyAndUndo(a, original, t);
        }
        var colours = Bitmap.createBitmap(new int[]{0xFFC06040, 0xFF40A0C0, 0xFF808080, 0xFFF0E020}, 4, 1, Bitmap.Config.ARGB_8888);
        var fx = new HashSet<List<Integer>>();
        for (int i = 1; i <= 22; i++) {
            var b = new EffectFragment().setFilterCopy(i, colours);
            fx.add(Arrays.asList(b.getPixel(0, 0), b.getPixel(1, 0), b.getPixel(2, 0), b.getPixel(3, 0)));
        }
        assertEquals("22 distinct FX", 22, fx.size());

        tool(a, "Stickers");
        ViewPager pager = a.findViewById(R.id.pagerStickers);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Love", pager.getAdapter().getPageTitle(0));
        assertEquals("Fun", pager.getAdapter().getPageTitle(1));
        pager.measure(exact(1000), exact(400));
        idle(0);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerFragment && f.getArguments().getString("folder").equals("1._Love")) click((RecyclerView) f.getView(), 0);
        }
        assertEquals(rgb(229, 57, 53), px(a, .5f, .5f));
        assertEquals(ORANGE, px(a, .1f, .5f));

        tool(a, "Save");
        var saved = new File(starts(SaveShareImageActivity.class, next(a)).getStringExtra("imagePath"));
        assertTrue(saved.length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TrendsBeautyArt"), saved.getParentFile());
    }

    @Test
    public void filterModeAndShop() {
        sh().filterMode = "filters/" + app().getString(R.string.ENABLE_MODE_FILTER);
        var a = editGrey();
        var original = shown(a).copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(strip(a) instanceof FilterAdapter);
        assertEquals(5, strip(a).getItemCount());
        applyAndUndo(a, original, "filter");
        for (var d : List.of("data", "demo")) pic(new File(FileManagerHelper.getResourcePath(a, "Filters"), "mine/" + d + "/1.png"), 8, 8, RED, 0, 0, 0);
        tool(a, "Filters"); // downloaded packs come first
        assertEquals(3, strip(a).getItemCount());
        row(a, 0);
        row(a, 1);
        assertFalse(shown(a).sameAs(original));
    }

    @Test
    public void filterLayers() {
        var got = new ArrayList<String>();
        var recorder = new EffectFragment() {
            public void onFilterSelected(String n, String d, String d2, String d3, int i, int m) {
                got.add(n + "," + d + "," + d2 + "," + d3 + "," + i + "," + m);
            }
        };
        var pack = cache("pack");
        for (var d : List.of("data/a", "data/b", "data2/a", "demo/a", "demo/b")) pic(new File(pack, d), 1, 1, 0, 0, 0, 0);
        var rv = new RecyclerView(app());
        rv.setLayoutManager(new LinearLayoutManager(app(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new FilterAdapter(app(), recorder, "filters/vintage", new FilterParamObject(0, 2)));
        for (var i : List.of(0, 1, 3)) click(rv, i);
        rv.setAdapter(new FilterAdapter(app(), recorder, pack, new FilterParamObject(0, 1)));
        assertEquals(3, rv.getAdapter().getItemCount());
        click(rv, 2);
        String v = "filters/vintage,filters/vintage/";
        assertEquals(Arrays.asList("filters/vintage,null,null,null,0,2",
                v + "data/1.png,filters/vintage/data2/1.png,filters/vintage/data3/1.png,1,2",
                v + "data/3.png,null,null,3,2", "pack," + pack + "/data/b,null,null,2,1"), got);
    }

    @Test
    public void textureBlendModes() {
        assertEquals(Arrays.asList(-1, -1, 2, 3, 1), new ArrayList<>(sh().getListTexturesModeAsset()));
        var grey = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        grey.eraseColor(rgb(128, 128, 128));
        var effects = new EffectFragment();
        int multiply = effects.filterMultiplyCopy(grey, 4).getPixel(1, 1), screen = effects.filterMultiplyCopy(grey, 3).getPixel(1, 1);
        int[] paper = {255, 224, 178}, glow = {48, 63, 159};
        for (int k = 0; k < 3; k++) {
            int shift = 16 - 8 * k;
            assertEquals("multiply", 128 * paper[k] / 255, multiply >> shift & 255, 1);
            assertEquals("screen", 128 + glow[k] - 128 * glow[k] / 255, screen >> shift & 255, 1);
        }
        assertEquals(rgb(215, 204, 200), effects.filterMultiplyCopy(grey, 1).getPixel(1, 1));
        assertEquals(rgb(128, 128, 128), grey.getPixel(1, 1));
    }

    @Test
    public void framesMode() {
        sh().isFramesMode = true;
        var a = editGrey();
        assertTrue(strip(a) instanceof FrameShopAdapter);
        assertEquals(3, strip(a).getItemCount());
        row(a, 1);
        row(a, 0);
        assertEquals(rgb(201, 162, 39), px(a, 0, 0));
        assertEquals(GRAY, px(a, .5f, .5f));
        tool(a, "Frames");
        row(a, 0);
        assertEquals(GRAY, px(a, 0, 0));
        a.finish();
        assertFalse(sh().isFramesMode);
    }

    @Test
    public void cutBackground() {
        sh().isCutBackgroundMode = true;
        var a = edit(png("half", 200, 100, BLUE, 100));
        assertEquals(5, strip(a).getItemCount());
        row(a, 1);
        assertEquals(WHITE, px(a, .1f, .5f));
        assertEquals(BLUE, px(a, .9f, .5f));
        row(a, 3);
        row(a, 0);
        assertEquals(rgb(211, 47, 47), px(a, .1f, .5f));
        tool(a, "Backgrounds");
        row(a, 2);
        pick(a, new File(png("green", 30, 30, GREEN, 0)));
        assertEquals(GREEN, px(a, .1f, .5f));
        row(a, 0);
        assertEquals(TRANSPARENT, px(a, .1f, .5f));
    }

    @Test
    public void cutMode() {
        sh().isCutMode = true;
        sh().selectedUri = Uri.parse(png("cut", 50, 50, RED, 0));
        var a = editGrey();
        assertEquals(RED, px(a, .5f, .5f));
        assertEquals(GRAY, px(a, .05f, .5f));
    }

    @Test
    public void collageCells() {
        var paths = new ArrayList<String>();
        int[] colours = {RED, GREEN, BLUE};
        // transparent left halves: a centre crop shows both halves
        for (int c : colours) paths.add(png("p" + c, 300, 100, c, 150));
        var a = edit(new Intent().putStringArrayListExtra("selected_image_paths", paths));
        var b = shown(a);
        assertEquals(b.getWidth(), b.getHeight());
        for (int i = 0; i < 3; i++) {
            float x = i % 2 * .5f, y = i / 2 * .5f + .25f;
            assertEquals(TRANSPARENT, px(a, x + .05f, y));
            assertEquals(colours[i], px(a, x + .45f, y));
        }
        assertEquals(TRANSPARENT, px(a, .75f, .75f));
    }
}
