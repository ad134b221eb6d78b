/*
 * Builds one source bitmap, either a single decoded photo or a grid of several, then composes the
 * displayed picture from layers whenever a tool changes something. The tool bar's buttons go
 * through openTool, which fills the shared horizontal strip with an adapter or swaps it for the
 * sticker pager. Adapter callbacks then set the frame, background, background colour or stickers,
 * and each of those calls render. render always starts again from original through
 * effectFragment.apply rather than from the last picture, and Save writes whatever picture holds
 * at that moment.
 */
package trends.beauty.art.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import trends.beauty.art.R;
import trends.beauty.art.adapter.BackgroundAdapter;
import trends.beauty.art.adapter.BackgroundTypeAdapter;
import trends.beauty.art.adapter.EffectAdapter;
import trends.beauty.art.adapter.FilterShopAdapter;
import trends.beauty.art.adapter.FrameAdapter;
import trends.beauty.art.adapter.FrameShopAdapter;
import trends.beauty.art.adapter.SectionsPagerAdapter;
import trends.beauty.art.bitmap.BitmapResizer;
import trends.beauty.art.fragments.EffectFragment;
import trends.beauty.art.helpers.AssetsHelper;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.image.ImageLoader;
import trends.beauty.art.objects.ResFilterObject;
import trends.beauty.art.utils.Utility;

/**
 * The editor: one photo (extra selected_image_path) or a grid of photos (selected_image_paths),
 * a bar of tools each opening its strip, and Save. Every change renders again from the original.
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * The labels double as keys: openTool matches the named cases literally, and every other label
     * (FX, Border, Overlay, Texture) must be a constant name of EffectAdapter.TypeAdapter, because
     * the default case passes it to valueOf, which throws for an unknown name.
     */
    private static final String[] TOOLS = {"FX", "Border", "Overlay", "Texture", "Filters", "Frames", "Backgrounds", "Stickers", "Save"};
    /**
     * Colours stepped through by the plain-colour background entry; colorIndex indexes this array.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE91E63, 0xFF2196F3, 0xFFFFEB3B};
    /**
     * Request code for the background photo picker, checked in onActivityResult.
     */
    private static final int PICK_BACKGROUND = 31;

    private ImageView imageView;
    private RecyclerView strip;
    private ViewPager stickerPager;
    private EffectFragment effectFragment;
    /**
     * original is the source the layers are built on; cut, background, frame and stickers are the
     * layers render draws over or under it; picture is the last composed result, which the image
     * view shows and Save writes.
     */
    private Bitmap original, cut, background, frame, picture;
    /**
     * -1 means no colour fill; 0 to COLORS.length - 1 selects the fill drawn beneath everything.
     */
    private int colorIndex = -1;
    /**
     * Decode limit computed once in onCreate and reused when a background photo is picked.
     */
    private int maxSize;
    /**
     * Stickers accumulate in order, so later ones are drawn above earlier ones.
     */
    private final ArrayList<Bitmap> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        SingletonHelper helper = SingletonHelper.getInstance();
        helper.activityEditor = this;
        imageView = findViewById(R.id.imageEditor);
        strip = findViewById(R.id.rvStrip);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerPager = findViewById(R.id.pagerStickers);
        effectFragment = new EffectFragment();
        // commitNow attaches the headless fragment synchronously, so it is ready before render and
        // openTool call into it below; an ordinary commit would run only later.
        getSupportFragmentManager().beginTransaction().add(effectFragment, "effects").commitNow();

        // The multi-photo extra wins; without it the single-path extra is wrapped in a one-element
        // list, which holds null if that extra is absent too, and decode then returns null so the
        // activity finishes.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("selected_image_paths");
        if (paths == null) {
            paths = new ArrayList<>(Collections.singletonList(getIntent().getStringExtra("selected_image_path")));
        }
        // The decode limit depends on the photo count and a base of 1500; grid then divides it
        // among its columns.
        maxSize = Utility.maxSizeForDimension(this, paths.size(), 1500f);
        // One path is decoded directly; two or more go through grid, so five photos become 3
        // columns by 2 rows.
        original = paths.size() == 1 ? decode(paths.get(0), maxSize) : grid(paths);
        if (original == null) {
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // In cut mode the cut image named by selectedUri is decoded as an extra layer, read
        // through the URI's file path.
        if (helper.isCutMode && helper.selectedUri != null) {
            cut = decode(helper.selectedUri.getPath(), maxSize);
        }
        LinearLayout bar = findViewById(R.id.toolBar);
        // Each button's lambda captures its own label, so one method serves every tool.
        for (String tool : TOOLS) {
            Button button = new Button(this);
            button.setText(tool);
            button.setOnClickListener(v -> openTool(tool));
            bar.addView(button);
        }
        // A first render shows the unedited photo at once and fills picture, so Save works before
        // any change.
        render();
        // A filter preset in the shared helper is applied directly; otherwise the strip opens on
        // Frames, Backgrounds or FX, tested in that order.
        if (helper.filterMode != null) {
            effectFragment.onFilterClick(helper.filterMode);
        } else {
            openTool(helper.isFramesMode ? "Frames" : helper.isCutBackgroundMode ? "Backgrounds" : "FX");
        }
    }

    private void openTool(String tool) {
        switch (tool) {
            case "Filters":
                ArrayList<File> downloaded = new ArrayList<>();
                // Only subdirectories of the downloaded filter folder count as packs; sorting by
                // path keeps their order stable, and the asset "filters" packs are passed
                // separately.
                for (File file : FileManagerHelper.loadFilesFromPath(FileManagerHelper.getResourcePath(this, ResFilterObject.getTypeNameStatic()))) {
                    if (file.isDirectory()) downloaded.add(file);
                }
                Collections.sort(downloaded);
                showStrip(new FilterShopAdapter(this, effectFragment, downloaded, AssetsHelper.getListFilesAndFolders(this, "filters")));
                break;
            case "Frames":
                ArrayList<String> packs = AssetsHelper.getListFilesAndFolders(this, "frames");
                // A null first entry stands for no frame: choosing it clears the frame, and any
                // other pack opens the images under pack/data.
                packs.add(0, null);
                showStrip(new FrameShopAdapter(this, packs, (position, pack) -> {
                    if (pack == null) setFrame(null);
                    else showStrip(new FrameAdapter(this, AssetsHelper.getListFilesAndFolders(this, pack + "/data"), (i, path) -> setFrame(path)));
                }));
                break;
            case "Backgrounds":
                // The first three entries are drawable ids as strings (empty, plain colour, photo)
                // and the callback tells them apart only by index, so asset background packs start
                // at index 3.
                ArrayList<String> types = new ArrayList<>(Arrays.asList(String.valueOf(R.drawable.ic_bg_empty),
                        String.valueOf(R.drawable.ic_bg_color), String.valueOf(R.drawable.ic_bg_photo)));
                types.addAll(AssetsHelper.getListFilesAndFolders(this, "backgrounds"));
                showStrip(new BackgroundTypeAdapter(this, types, (index, entry) -> {
                    if (index == 2) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_BACKGROUND);
                    } else if (index > 2) {
                        // Choosing a background image passes -1, which also clears any colour
                        // fill.
                        showStrip(new BackgroundAdapter(this, AssetsHelper.getListFilesAndFolders(this, entry + "/data"),
                                (i, path) -> setBackground(EffectFragment.image(path), -1)));
                    } else {
                        // Index 0 clears the colour; index 1 steps through COLORS and wraps, so
                        // from -1 it picks 0 (white) and from 4 back to 0. Both clear the
                        // background bitmap.
                        setBackground(null, index == 0 ? -1 : (colorIndex + 1) % COLORS.length);
                    }
                }));
                break;
            case "Stickers":
                // The pager adapter is created on first use only; later taps just show the pager
                // again with its pages kept.
                if (stickerPager.getAdapter() == null) {
                    stickerPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), this));
                }
                strip.setVisibility(View.GONE);
                stickerPager.setVisibility(View.VISIBLE);
                break;
            case "Save":
                SaveShareImageActivity.saveAndShow(this, picture);
                break;
            default:
                // The enum constant's ordinal selects which adapter the effect fragment returns.
                showStrip(effectFragment.getAdapter(EffectAdapter.TypeAdapter.valueOf(tool).ordinal()));
        }
    }

    /**
     * The strip and the sticker pager are shown one at a time; showing one hides the other.
     */
    public void showStrip(RecyclerView.Adapter<?> adapter) {
        strip.setAdapter(adapter);
        strip.setVisibility(View.VISIBLE);
        stickerPager.setVisibility(View.GONE);
    }

    private void setFrame(String path) {
        // Replaces any earlier frame, since only one frame is kept.
        frame = EffectFragment.image(path);
        render();
    }

    private void setBackground(Bitmap bitmap, int color) {
        // Bitmap and colour are set together, so one kind of background replaces the other: image
        // choices pass -1, colour entries pass null.
        background = bitmap;
        colorIndex = color;
        render();
    }

    public void addSticker(String path) {
        // Each call adds a layer and re-renders the whole picture.
        stickers.add(EffectFragment.image(path));
        render();
    }

    /** Background, the photo with its effects, the cut photo, stickers, then the frame. */
    public void render() {
        // The canvas takes the effected photo's size, and every other layer is scaled to it.
        Bitmap photo = effectFragment.apply(original);
        int w = photo.getWidth(), h = photo.getHeight();
        RectF all = new RectF(0, 0, w, h);
        // A new bitmap on each call; the previous picture object is replaced, not redrawn.
        picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The fill goes first so it shows wherever the background is transparent or absent.
        if (colorIndex >= 0) canvas.drawColor(COLORS[colorIndex]);
        draw(canvas, background, all, true);
        canvas.drawBitmap(photo, 0, 0, null);
        draw(canvas, cut, all, false);
        // s is half the sticker box side: a 1200-pixel-wide picture gives s = 200, a 400-pixel
        // square at the centre. Every sticker shares that box, so they overlap.
        float s = w / 6f;
        for (Bitmap sticker : stickers) {
            draw(canvas, sticker, new RectF(w / 2f - s, h / 2f - s, w / 2f + s, h / 2f + s), false);
        }
        // The frame is stretched over the whole picture regardless of its aspect ratio, unlike the
        // other layers.
        if (frame != null) canvas.drawBitmap(frame, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
        imageView.setImageBitmap(picture);
    }

    /** The bitmap centred in box, filling it (crop) or fitting inside it. */
    private static void draw(Canvas canvas, Bitmap bitmap, RectF box, boolean crop) {
        if (bitmap == null) return;
        // Example: a 400x200 bitmap into a 300x300 box gives sx = 0.75 and sy = 1.5; crop takes
        // 1.5 for 600x300, clipped to the box width, while fit takes 0.75 for 300x150 centred with
        // empty bands above and below.
        float sx = box.width() / bitmap.getWidth(), sy = box.height() / bitmap.getHeight();
        float s = crop ? Math.max(sx, sy) : Math.min(sx, sy);
        float w = bitmap.getWidth() * s / 2, h = bitmap.getHeight() * s / 2;
        // save and restore confine the clip to this one draw, so later layers are not clipped.
        canvas.save();
        canvas.clipRect(box);
        canvas.drawBitmap(bitmap, null, new RectF(box.centerX() - w, box.centerY() - h, box.centerX() + w, box.centerY() + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }

    /** The photos in a grid of ceil(sqrt(n)) columns, each centre-cropped into its square cell. */
    private Bitmap grid(ArrayList<String> paths) {
        // Example: 5 photos give cols = ceil(sqrt 5) = 3 and rows = (5 + 2) / 3 = 2; with maxSize
        // 1500 each cell is 500, so the grid is 1500x1000 and the sixth cell stays transparent.
        int n = paths.size(), cols = (int) Math.ceil(Math.sqrt(n)), rows = (n + cols - 1) / cols, cell = maxSize / cols;
        Bitmap out = Bitmap.createBitmap(cell * cols, cell * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < n; i++) {
            // Cells fill row by row: index 4 with 3 columns lands in column 1 of row 1.
            int x = i % cols * cell, y = i / cols * cell;
            // Each photo is decoded no larger than its cell; one that fails to decode comes back
            // null, draw skips it, and its cell stays empty.
            draw(canvas, decode(paths.get(i), cell), new RectF(x, y, x + cell, y + cell), true);
        }
        return out;
    }

    private static Bitmap decode(String path, int max) {
        // A null path yields null without building a File from it.
        return path == null ? null : BitmapResizer.decodeFile(new File(path), max);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled; a cancel leaves the background as
        // it was.
        if (requestCode == PICK_BACKGROUND && resultCode == RESULT_OK && data != null) {
            ImageLoader loader = new ImageLoader(this);
            try {
                loader.getImageFromIntent(data);
                // If the pick cannot be decoded, decode returns null and the background is cleared
                // along with the colour.
                setBackground(decode(loader.selectedImagePath, maxSize), -1);
            } catch (Exception e) {
                Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
