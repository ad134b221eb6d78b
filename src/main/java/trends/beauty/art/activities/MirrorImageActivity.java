/*
 * Decodes one photo and shows a mirrored copy of it; each mode button recomputes the result from
 * the unchanged source, and Save passes the current result on. The four constants are the modes
 * that mirror tests to choose the clip half and the flip axis.
 */
package trends.beauty.art.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import trends.beauty.art.R;
import trends.beauty.art.bitmap.BitmapResizer;
import trends.beauty.art.helpers.SingletonHelper;

/**
 * The mirror editor: one half of the photo reflected onto the other, in four directions.
 */
public class MirrorImageActivity extends AppCompatActivity {
    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;
    public static final int TOP_TO_BOTTOM = 2;
    public static final int BOTTOM_TO_TOP = 3;
    Bitmap source;
    Bitmap result;
    ImageView ivMirror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_image);
        SingletonHelper.getInstance().activityMirror = this;
        ivMirror = findViewById(R.id.ivMirror);
        String path = getIntent().getStringExtra("selectedImagePath");
        // MAX_SIZE defaults to 1500 when not passed; a missing path or an undecodable file gives
        // null and the screen closes.
        source = path == null ? null : BitmapResizer.decodeFile(new File(path), getIntent().getIntExtra("MAX_SIZE", 1500));
        if (source == null) {
            Toast.makeText(this, getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showMirror(LEFT_TO_RIGHT);
    }

    /** The mode buttons carry their mode as tag. */
    public void onMirror(View view) {
        // A tag that is not a number makes parseInt throw NumberFormatException.
        showMirror(Integer.parseInt(view.getTag().toString()));
    }

    void showMirror(int mode) {
        result = mirror(source, mode);
        ivMirror.setImageBitmap(result);
    }

    /** A copy of src whose half named by mode (the side after "TO") is the other half reflected. */
    public static Bitmap mirror(Bitmap src, int mode) {
        // Drawing onto a mutable copy leaves src untouched, so switching modes never mirrors an
        // already mirrored image.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float w = src.getWidth();
        float h = src.getHeight();
        // Only the destination half is drawable: for LEFT_TO_RIGHT the clip runs from x = w/2 to
        // w, so the flipped left half lands on the right while the left keeps the original.
        canvas.clipRect(mode == LEFT_TO_RIGHT ? w / 2 : 0, mode == TOP_TO_BOTTOM ? h / 2 : 0,
                mode == RIGHT_TO_LEFT ? w / 2 : w, mode == BOTTOM_TO_TOP ? h / 2 : h);
        boolean horizontal = mode == LEFT_TO_RIGHT || mode == RIGHT_TO_LEFT;
        Matrix matrix = new Matrix();
        // Scaling by -1 about the centre reflects the image in place, so the flipped source still
        // covers the whole canvas and only the clipped half changes.
        matrix.setScale(horizontal ? -1 : 1, horizontal ? 1 : -1, w / 2, h / 2);
        canvas.drawBitmap(src, matrix, null);
        return out;
    }

    public void onSave(View view) {
        SaveShareImageActivity.saveAndShow(this, result);
    }
}
