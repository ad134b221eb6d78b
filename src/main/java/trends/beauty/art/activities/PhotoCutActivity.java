/*
 * Handles three exchanges. The picker's result is resolved to a path by ImageLoader, whose
 * listener then decodes it into the CutView. The gallery of earlier cuts answers only through the
 * shared selectedUri. Done writes the cut to the file getNextFileName returns and publishes that
 * file's URI before closing.
 */
package trends.beauty.art.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import trends.beauty.art.R;
import trends.beauty.art.bitmap.BitmapResizer;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.image.ImageLoader;
import trends.beauty.art.utils.Utility;
import trends.beauty.art.widget.CutView;

/**
 * Pick a photo, outline the part to keep, Done saves it as a transparent PNG in the cut folder and
 * hands it to MainActivity through SingletonHelper.selectedUri. "My cuts" picks an earlier cut.
 */
public class PhotoCutActivity extends AppCompatActivity {
    /**
     * Request codes that tell the picker's result from the gallery's in onActivityResult.
     */
    static final int REQUEST_PICK = 1;
    static final int REQUEST_MY_CUTS = 2;
    CutView cutView;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cut);
        cutView = findViewById(R.id.cutView);
        imageLoader = new ImageLoader(this);
        // The listener fires once getImageFromIntent has set selectedImagePath; the decode limit
        // uses the same helper as the editor, here with a count of 3.
        imageLoader.setListener(() -> cutView.setBitmap(BitmapResizer.decodeFile(
                new File(imageLoader.selectedImagePath), Utility.maxSizeForDimension(this, 3, 1500f))));
        // The picker opens only on a fresh start, so recreating the activity does not open it a
        // second time.
        if (savedInstanceState == null) onPick(null);
    }

    public void onPick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public void onMyCuts(View view) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.MY_GALLERY_TYPE, 1);
        intent.putExtra(GalleryActivity.IS_LOAD_FOR_EDITOR, true);
        startActivityForResult(intent, REQUEST_MY_CUTS);
    }

    public void onDone(View view) {
        Bitmap cut = cutView.getCutBitmap();
        // A null cut stops here, so nothing is written and selectedUri stays as it was.
        if (cut == null) {
            Toast.makeText(this, "Pick a photo and outline the part to keep", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = FileManagerHelper.getNextFileName(this);
        // PNG keeps the transparent pixels; the quality argument of 100 has no effect for PNG.
        try (OutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Cannot save the cut photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // selectedUri is set only after the stream has been closed, so readers get a fully written
        // file.
        SingletonHelper.getInstance().selectedUri = Uri.fromFile(file);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GalleryActivity returns its choice through selectedUri, whatever the result code.
        if (requestCode == REQUEST_MY_CUTS && SingletonHelper.getInstance().selectedUri != null) {
            finish();
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            try {
                imageLoader.getImageFromIntent(data);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
