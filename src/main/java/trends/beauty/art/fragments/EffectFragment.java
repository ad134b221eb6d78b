/*
 * Renders the editor's photo through a fixed chain: a colour-matrix FX, up to three filter-pack
 * layers, then a border, an overlay and a texture, each drawn over a fresh copy. The four strips
 * are created lazily, and each selection index picks that step's entry. A pick triggers the editor
 * activity's render, which is expected to call apply again. Filter packs open a FilterAdapter
 * strip, and its choice comes back through onFilterSelected, which replaces the stored layers and
 * their mode.
 */
package trends.beauty.art.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import trends.beauty.art.R;
import trends.beauty.art.adapter.EffectAdapter;
import trends.beauty.art.adapter.FilterAdapter;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.FilterParamObject;

/**
 * The editor's FX, Border, Overlay and Texture strips and the image operations behind them and the
 * filter packs. Every operation returns a new bitmap.
 */
public class EffectFragment extends Fragment {
    // FX rows: saturation, contrast, brightness offset, red, green, blue scale.
    private static final float[][] FX = {
            {0, 1, 0, 1, 1, 1}, {0, 1, 0, 1.07f, .74f, .43f}, {1, -1, -1, 1, 1, 1}, {1.8f, 1, 0, 1, 1, 1},
            {.4f, 1, 0, 1, 1, 1}, {1, 1.5f, 0, 1, 1, 1}, {1, .6f, 0, 1, 1, 1}, {1, 1, 40, 1, 1, 1},
            {1, 1, -40, 1, 1, 1}, {1, 1, 0, 1.15f, 1, .85f}, {1, 1, 0, .85f, 1, 1.15f}, {1, 1, 0, 1.3f, .9f, .9f},
            {1, 1, 0, .9f, 1.3f, .9f}, {1, 1, 0, .9f, .9f, 1.3f}, {0, 1.6f, -10, 1, 1, 1}, {.7f, .8f, 30, 1, 1, 1},
            {1, 1, 0, 1.1f, .85f, 1.2f}, {1.2f, 1.1f, 10, 1.1f, 1, .7f}, {1, 1, 0, .7f, 1.1f, 1.1f},
            {1.4f, 1.4f, -20, 1, 1, 1}, {0, 1, 0, .9f, .95f, 1.15f}, {2, 1.2f, 0, 1, 1, 1}};
    /**
     * Every filter pack's layers are blended with OVERLAY, whatever pack is chosen.
     */
    public static final int FILTER_MODE = SingletonHelper.MODE_OVERLAY;

    private final EffectAdapter[] adapters = new EffectAdapter[4];
    private String[] layers = new String[3];
    private int layerMode;
    private String filterName;
    private int filterIndex;

    /** The strip of tool t (an EffectAdapter.TypeAdapter ordinal); its selection is that tool's index. */
    public EffectAdapter getAdapter(int t) {
        if (adapters[t] == null) {
            // A pick in any strip triggers a full re-render through the editor activity.
            adapters[t] = new EffectAdapter(true, EffectAdapter.TypeAdapter.values()[t], this, i -> editorRender(), R.color.d_while, R.color.primary, 0);
            adapters[t].setSelectedIndexChangedListener(i -> { });
        }
        return adapters[t];
    }

    private int index(int t) {
        // A strip that was never opened counts as index 0, so its step uses its first entry. For
        // FX, index 0 means no colour change.
        return adapters[t] == null ? 0 : adapters[t].getSelectedIndex();
    }

    private void editorRender() {
        SingletonHelper.getInstance().activityEditor.render();
    }

    /** FX, filter layers, border, overlay and texture on the photo. */
    public Bitmap apply(Bitmap photo) {
        // Order matters: the FX colours the photo before the pack layers, border, overlay and
        // texture are laid on it. Note that setBorderCopy and the two calls after it take the
        // bitmap first, while setFilterCopy takes the index first.
        Bitmap b = setFilterCopy(index(0), photo);
        for (String layer : layers) {
            if (layer != null) b = blend(b, image(layer), layerMode);
        }
        return filterMultiplyCopy(pipelineCopy(setBorderCopy(b, index(1)), index(2)), index(3));
    }

    public Bitmap setFilterCopy(int index, Bitmap bitmap) {
        Paint paint = new Paint();
        if (index > 0) {
            // FX row index - 1 is used, so strip index 1 is row 0.
            float[] r = FX[index - 1];
            // The offset keeps mid-grey fixed under contrast and then adds brightness. For
            // contrast 1.5, t = 128 * -0.5 = -64, so a channel at 128 stays at 128 and 200 becomes
            // 236. The row {1, -1, -1} gives t = 255 - 1 = 254, which nearly inverts: 100 becomes
            // 154.
            float t = r[2] + 128 * (1 - r[1]);
            ColorMatrix m = new ColorMatrix();
            m.setSaturation(r[0]);
            // postConcat puts this matrix after the saturation, so saturation is applied first.
            // Each colour channel is then scaled by contrast times its own factor and shifted by
            // t.
            m.postConcat(new ColorMatrix(new float[]{r[1] * r[3], 0, 0, 0, t, 0, r[1] * r[4], 0, 0, t, 0, 0, r[1] * r[5], 0, t, 0, 0, 0, 1, 0}));
            paint.setColorFilter(new ColorMatrixColorFilter(m));
        }
        // SRC makes the filtered pixels replace the copy's pixels, alpha included, instead of
        // being blended over them. With no filter set (index 0), the result is a plain copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return over(bitmap, bitmap, paint);
    }

    public Bitmap setBorderCopy(Bitmap bitmap, int index) {
        // The index has to be in range for the list. A null or unreadable entry gives a null
        // image, and the result is then an unchanged copy.
        return blend(bitmap, image(SingletonHelper.getInstance().getListBordersAsset().get(index)), SingletonHelper.MODE_NONE);
    }

    public Bitmap pipelineCopy(Bitmap bitmap, int index) {
        return blend(bitmap, image(SingletonHelper.getInstance().getListOverlaysAsset().get(index)), SingletonHelper.MODE_NONE);
    }

    public Bitmap filterMultiplyCopy(Bitmap bitmap, int index) {
        SingletonHelper h = SingletonHelper.getInstance();
        // Each texture brings its own blend mode from a parallel list at the same index.
        return blend(bitmap, image(h.getListTexturesAsset().get(index)), h.getListTexturesModeAsset().get(index));
    }

    /** The layer drawn stretched over a copy of base, blended by a SingletonHelper MODE_*. */
    public static Bitmap blend(Bitmap base, Bitmap layer, int mode) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Any value other than the three named modes, MODE_NONE included, draws the layer normally
        // (SRC_OVER).
        PorterDuff.Mode m = mode == SingletonHelper.MODE_MULTIPLY ? PorterDuff.Mode.MULTIPLY
                : mode == SingletonHelper.MODE_OVERLAY ? PorterDuff.Mode.OVERLAY
                : mode == SingletonHelper.MODE_SCREEN ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.SRC_OVER;
        paint.setXfermode(new PorterDuffXfermode(m));
        return over(base, layer, paint);
    }

    private static Bitmap over(Bitmap base, Bitmap layer, Paint paint) {
        // The base is never changed. A mutable ARGB_8888 copy receives the drawing, and the copy
        // is returned even when the layer is null.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        if (layer != null) {
            // A null source rect with the copy's full bounds as the target stretches the whole
            // layer to the base size, whatever its aspect ratio.
            new Canvas(out).drawBitmap(layer, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        }
        return out;
    }

    /** An image from a file path (starting with "/") or an asset path; null for null or unreadable. */
    public static Bitmap image(String path) {
        if (path == null) return null;
        // Any failure to open or read the path, and any exception while decoding, returns null
        // rather than throwing. Data that is not an image also decodes to null.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : SingletonHelper.getInstance().context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** A filter pack (downloaded folder File or asset path) opens its FilterAdapter in the editor. */
    public void onFilterClick(Object filter) {
        String name = filter instanceof File ? ((File) filter).getName() : (String) filter;
        // Reopening the pack that was chosen last restores its chosen row. Any other pack starts
        // at row 0.
        SingletonHelper.getInstance().activityEditor.showStrip(new FilterAdapter(getActivity(), this, filter,
                new FilterParamObject(name.equals(filterName) ? filterIndex : 0, FILTER_MODE)));
    }

    public void onFilterSelected(String name, String data, String data2, String data3, int index, int mode) {
        filterName = name;
        filterIndex = index;
        // All three layers are replaced together. A null entry is skipped in apply, so a pack with
        // fewer layers leaves no earlier layer behind.
        layers = new String[]{data, data2, data3};
        layerMode = mode;
        editorRender();
    }
}
