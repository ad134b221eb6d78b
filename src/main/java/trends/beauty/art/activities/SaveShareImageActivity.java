/*
 * Has two entry points: saveAndShow, a static helper the editors call with their composed bitmap,
 * writes it and opens this activity with the file's path; onCreate then displays that file, and
 * the share button sends it to another app.
 */
package trends.beauty.art.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import trends.beauty.art.R;
import trends.beauty.art.helpers.AndroidHelper;
import trends.beauty.art.helpers.FileManagerHelper;

/**
 * Shows a saved picture (extra imagePath, sampled down to the screen) and shares it.
 */
public class SaveShareImageActivity extends AppCompatActivity {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share_image);
        file = new File(getIntent().getStringExtra("imagePath"));
        int max = AndroidHelper.getScreenWidth(this);
        // The image is resized to fit a square one screen-width wide and never enlarged, so a
        // large saved file is not decoded at full size.
        Picasso.with(this).load(file).resize(max, max).centerInside().onlyScaleDown()
                .into((ImageView) findViewById(R.id.ivImage));
    }

    /**
     * Saves the picture where the gallery lists it and opens this screen on it.
     */
    public static void saveAndShow(Activity activity, Bitmap picture) {
        try {
            File saved = FileManagerHelper.savePicture(picture);
            // Only the absolute path crosses to the new activity, not the bitmap.
            activity.startActivity(new Intent(activity, SaveShareImageActivity.class).putExtra("imagePath", saved.getAbsolutePath()));
        } catch (IOException e) {
            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    public void onAction(View view) {
        // Any other view wired to this handler just closes the screen.
        if (view.getId() == R.id.btnShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(share, "Share image"));
        } else {
            finish();
        }
    }
}
