/*
 * Drives EditorActivity through its editing modes using small generated PNGs, checking exact pixel
 * colours of the editor image rather than view state. edit() opens the editor and keeps a copy of
 * the first shown bitmap in orig so later steps can compare against it. Mode flags on the
 * singleton are set before edit(), since the activity is opened after them, and the base class
 * clears them after each test. Strip items are clicked through click(), which forces a layout so
 * the view holder exists.
 */
package trends.beauty.art.editor;

import static android.graphics.Color.*;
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
import trends.beauty.art.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.adapter.*;
import trends.beauty.art.fragments.*;
import trends.beauty.art.helpers.*;
import trends.beauty.art.objects.*;

public class EditorTest extends AppTestCase {
    EditorActivity a;
    Bitmap orig;

    /**
     * Writes n.png of w by h in colour c, with columns left of left transparent; left 0 gives a
     * solid image.
     */
    String png(String n, int w, int h, int c, int left) {
        return pic(cache(n + ".png"), w, h, c, left, h, TRANSPARENT).getPath();
    }

    void edit(Intent i) {
        a = open(EditorActivity.class, i);
        // The copy keeps orig fixed even if the shown bitmap is later changed in place.
        orig = shown().copy(Bitmap.Config.ARGB_8888, false);
    }

    void edit(String p) { edit(new Intent().putExtra("selected_image_path", p)); }

    void editGrey() { edit(png("grey", 200, 100, GRAY, 0)); }

    Bitmap shown() { return bitmap(a, R.id.imageEditor); }

    RecyclerView.Adapter<?> strip() { return ((RecyclerView) a.findViewById(R.id.rvStrip)).getAdapter(); }

    int exact(int n) { return View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY); }

    void row(int... is) { for (int i : is) click(a.findViewById(R.id.rvStrip), i); }

    int px(float x, float y) {
        var b = shown();
        // Reads the pixel at fractions x and y of the shown bitmap, where 0 and 1 map to the first
        // and last pixel. Example: a 200 by 100 image at (.5, .5) reads (int) 99.5 = 99 and (int)
        // 49.5 = 49.
        return b.getPixel((int) (x * (b.getWidth() - 1)), (int) (y * (b.getHeight() - 1)));
    }

    void tool(String w) {
        // Clicks every touchable in the tool bar whose text is w. Each touchable is cast to
        // Button, so the bar must hold only buttons.
        for (View b : a.findViewById(R.id.toolBar).getTouchables()) if (((Button) b).getText().equals(w)) b.performClick();
    }

    void click(RecyclerView rv, int i) {
        idle(0);
        // A wide strip is measured and laid out so the holder at position i exists. The idle calls
        // before and after let adapter updates and the click's posted work run.
        rv.measure(exact(3000), exact(400));
        rv.layout(0, 0, 3000, 400);
        at(rv, i).performClick();
        idle(0);
    }

    void applyAndUndo(String t) {
        // Item 1 must change the image and item 0 must restore it exactly, for whichever tool is
        // active.
        row(1);
        assertFalse(t, shown().sameAs(orig));
        row(0);
        assertTrue(t, shown().sameAs(orig));
    }

    @Test
    public void effectsStickersSave() {
        edit(png("orange", 200, 100, rgb(200, 120, 60), 0));
        for (var t : List.of("FX", "Border", "Overlay", "Texture")) {
            tool(t);
            applyAndUndo(t);
        }
        // Four distinct colours, one per pixel, so each FX index is fingerprinted by the four
        // outputs it produces.
        var cs = Bitmap.createBitmap(new int[]{0xFFC06040, 0xFF40A0C0, 0xFF808080, 0xFFF0E020}, 4, 1, Bitmap.Config.ARGB_8888);
        var fx = new HashSet<List<Integer>>();
        for (int i = 1; i <= 22; i++) {
            var b = new EffectFragment().setFilterCopy(i, cs);
            fx.add(Arrays.asList(b.getPixel(0, 0), b.getPixel(1, 0), b.getPixel(2, 0), b.getPixel(3, 0)));
        }
        // Every filter index from 1 to 22 must give a result on these pixels that differs from all
        // the others.
        assertEquals("22 distinct FX", 22, fx.size());
        tool("Stickers");
        ViewPager p = a.findViewById(R.id.pagerStickers);
        assertEquals(View.VISIBLE, p.getVisibility());
        assertEquals("Love Fun", p.getAdapter().getPageTitle(0) + " " + p.getAdapter().getPageTitle(1));
        p.measure(exact(1000), exact(400));
        idle(0);
        // Only the Love tab's sticker fragment is clicked. Its first sticker is then expected to
        // cover the centre but not the left edge.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerFragment && f.getArguments().getString("folder").equals("1._Love")) click((RecyclerView) f.getView(), 0);
        }
        assertEquals(rgb(229, 57, 53), px(.5f, .5f));
        assertEquals(rgb(200, 120, 60), px(.1f, .5f));
        tool("FX");
        RecyclerView rv = a.findViewById(R.id.rvStrip);
        // Scrolls to the end and lays out a narrow strip so the holder at 21 exists before it is
        // selected; a selected item takes the primary colour as its background.
        rv.scrollToPosition(22);
        rv.measure(exact(600), exact(400));
        rv.layout(0, 0, 600, 400);
        ((EffectAdapter) strip()).setSelectedView(21);
        assertEquals(app().getColor(R.color.primary), ((android.graphics.drawable.ColorDrawable) at(rv, 21).getBackground()).getColor());
        tool("Save");
        // Save must start the share screen with a non-empty file in the TrendsBeautyArt folder on
        // external storage.
        var f = new File(saved());
        assertTrue(f.length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TrendsBeautyArt"), f.getParentFile());
    }

    @Test
    public void filterModeAndShop() {
        // Filter mode names a bundled asset folder, and the strip then offers five filters.
        sh().filterMode = "filters/" + app().getString(R.string.ENABLE_MODE_FILTER);
        editGrey();
        assertTrue(strip() instanceof FilterAdapter);
        assertEquals(5, strip().getItemCount());
        applyAndUndo("filter");
        // Adds a pack named mine, with a data image and a demo image, under the app's Filters
        // path. The Filters tool then lists three items, and picking 0 then 1 still changes the
        // image.
        for (var d : List.of("data", "demo")) pic(new File(FileManagerHelper.getResourcePath(a, "Filters"), "mine/" + d + "/1.png"), 8, 8, RED, 0, 0, 0);
        tool("Filters");
        assertEquals(3, strip().getItemCount());
        row(0, 1);
        assertFalse(shown().sameAs(orig));
    }

    @Test
    public void filterLayers() {
        var got = new ArrayList<String>();
        // Records each onFilterSelected call as one comma-joined line so the whole sequence can be
        // compared at once.
        var rec = new EffectFragment() {
            public void onFilterSelected(String n, String d, String d2, String d3, int i, int m) {
                got.add(n + "," + d + "," + d2 + "," + d3 + "," + i + "," + m);
            }
        };
        var pack = cache("pack");
        // A pack with two data images plus data2 and demo folders. Only data/b is expected to be
        // reported, as item 2 with param 1.
        for (var d : List.of("data/a", "data/b", "data2/a", "demo/a")) pic(new File(pack, d), 1, 1, 0, 0, 0, 0);
        var rv = new RecyclerView(app());
        rv.setLayoutManager(new LinearLayoutManager(app(), 0, false));
        rv.setAdapter(new FilterAdapter(app(), rec, "filters/vintage", new FilterParamObject(0, 2)));
        // The expected lines show that item 0 of the asset adapter reports no layer paths. Item 1
        // reports three layers, from data, data2 and data3, and item 3 reports data only.
        for (var i : List.of(0, 1, 3)) click(rv, i);
        rv.setAdapter(new FilterAdapter(app(), rec, pack, new FilterParamObject(0, 1)));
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
        var e = new EffectFragment();
        // Mode 4 is checked as a multiply with the paper colour and mode 3 as a screen with the
        // glow colour.
        int mul = e.filterMultiplyCopy(grey, 4).getPixel(1, 1), scr = e.filterMultiplyCopy(grey, 3).getPixel(1, 1);
        int[] paper = {255, 224, 178}, glow = {48, 63, 159};
        for (int k = 0; k < 3; k++) {
            // Shifts of 16, 8 and 0 pick red, green and blue out of the packed ARGB int.
            int shift = 16 - 8 * k;
            // For red, multiply gives 128 * 255 / 255 = 128 and screen gives 128 + 48 - 6144 / 255
            // = 128 + 48 - 24 = 152, each checked within 1.
            assertEquals("multiply", 128 * paper[k] / 255, mul >> shift & 255, 1);
            assertEquals("screen", 128 + glow[k] - 128 * glow[k] / 255, scr >> shift & 255, 1);
        }
        assertEquals(rgb(215, 204, 200), e.filterMultiplyCopy(grey, 1).getPixel(1, 1));
        // The source bitmap must be unchanged, so each blend returns a new bitmap.
        assertEquals(rgb(128, 128, 128), grey.getPixel(1, 1));
    }

    @Test
    public void framesMode() {
        sh().isFramesMode = true;
        editGrey();
        assertTrue(strip() instanceof FrameShopAdapter);
        assertEquals(3, strip().getItemCount());
        // After items 1 then 0 the corner still shows the frame colour while the centre stays
        // grey; under the Frames tool, item 0 returns the corner to grey.
        row(1, 0);
        assertEquals(rgb(201, 162, 39), px(0, 0));
        assertEquals(GRAY, px(.5f, .5f));
        tool("Frames");
        row(0);
        assertEquals(GRAY, px(0, 0));
    }

    @Test
    public void cutBackground() {
        sh().isCutBackgroundMode = true;
        // The left half is transparent and the right half blue, so background changes show only on
        // the left.
        edit(png("half", 200, 100, BLUE, 100));
        assertEquals(5, strip().getItemCount());
        // Item 1 fills the transparent half with white while the blue half stays.
        row(1);
        assertEquals(WHITE, px(.1f, .5f));
        assertEquals(BLUE, px(.9f, .5f));
        row(3, 0);
        assertEquals(rgb(211, 47, 47), px(.1f, .5f));
        tool("Backgrounds");
        row(2);
        // Item 2 asks for a picture, and answering with a green image makes green the background.
        pick(a, new File(png("green", 30, 30, GREEN, 0)));
        assertEquals(GREEN, px(.1f, .5f));
        // Item 0 removes the background, exposing the transparent pixels again.
        row(0);
        assertEquals(TRANSPARENT, px(.1f, .5f));
    }

    @Test
    public void cutMode() {
        sh().isCutMode = true;
        // The cut image is taken from selectedUri and is expected over the grey image at the
        // centre but not near the left edge.
        sh().selectedUri = Uri.parse(png("cut", 50, 50, RED, 0));
        editGrey();
        assertEquals(RED, px(.5f, .5f));
        assertEquals(GRAY, px(.05f, .5f));
    }

    @Test
    public void collageCells() {
        var paths = new ArrayList<String>();
        int[] colours = {RED, GREEN, BLUE};
        // Three 300 by 100 images, each transparent in its left half, named by their colour value.
        for (int c : colours) paths.add(png("p" + c, 300, 100, c, 150));
        edit(new Intent().putStringArrayListExtra("selected_image_paths", paths));
        var b = shown();
        assertEquals(b.getWidth(), b.getHeight());
        for (int i = 0; i < 3; i++) {
            // Cells form a two by two grid on a square canvas: image i starts at i % 2 halves
            // across, and y is the vertical middle of row i / 2. Example: image 2 has x 0 and y
            // .75, so its transparent edge is checked at .05 and its colour at .45.
            float x = i % 2 * .5f, y = i / 2 * .5f + .25f;
            assertEquals(TRANSPARENT, px(x + .05f, y));
            assertEquals(colours[i], px(x + .45f, y));
        }
        // The fourth cell has no image and stays transparent.
        assertEquals(TRANSPARENT, px(.75f, .75f));
    }
}
