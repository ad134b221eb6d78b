/*
 * Shows the resource chosen elsewhere and, on Download, fetches its zip into memory with an
 * asynchronous client and then unpacks it. Success shows a toast and closes the screen. An unpack
 * error goes through the failure callback, which re-enables the button so the user can try again.
 */
package trends.beauty.art.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cz.msebera.android.httpclient.Header;
import trends.beauty.art.R;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.ResObject;

/**
 * Shows SingletonHelper.selectedResObject; Download unpacks its zip into
 * getResourcePath(type)/name, where the editor lists it.
 */
public class ResDialogActivity extends AppCompatActivity {
    ResObject res;
    View btnDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_dialog);
        // Without a chosen resource there is nothing to show, so the screen closes at once.
        res = SingletonHelper.getInstance().selectedResObject;
        if (res == null) {
            finish();
            return;
        }
        Picasso.with(this).load(res.getFeature()).into((ImageView) findViewById(R.id.ivFeature));
        ((TextView) findViewById(R.id.tvName)).setText(res.getName());
        ((TextView) findViewById(R.id.tvType)).setText(res.getTypeName());
        btnDownload = findViewById(R.id.btnDownload);
    }

    public void onDownload(View view) {
        // Disabled for the whole request so a second tap cannot start a parallel download; only
        // failure re-enables it, because success closes the screen.
        btnDownload.setEnabled(false);
        new AsyncHttpClient().get(res.getZip(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // The target folder is named after the resource, so downloading the same name
                    // again replaces the earlier copy.
                    unzip(body, new File(FileManagerHelper.getResourcePath(ResDialogActivity.this, res.getTypeName()), res.getName()));
                } catch (Exception e) {
                    // Reuses the failure path, so an unpack error gets the same toast and
                    // re-enabled button as a network error.
                    onFailure(statusCode, headers, body, e);
                    return;
                }
                Toast.makeText(ResDialogActivity.this, res.getName() + " downloaded", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Toast.makeText(ResDialogActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                btnDownload.setEnabled(true);
            }
        });
    }

    /**
     * Unpacks into the cache, then moves it to dir, so a bad zip (no entries) leaves nothing in dir.
     */
    void unzip(byte[] zip, File dir) throws IOException {
        File tmp = new File(getCacheDir(), "res_download");
        // Clears anything left by an earlier interrupted unpack before writing.
        deleteTree(tmp);
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // count grows for every entry, directory entries included, because continue still runs
            // the loop's update.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; count++) {
                File file = new File(tmp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, for files whose directory entry comes
                // later or is absent.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the current entry, so this loop copies only
                    // that entry.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            // An empty or non-zip body gives no entries; throwing before deleteTree(dir) keeps any
            // existing copy.
            if (count == 0) throw new IOException("Not a zip");
            deleteTree(dir);
            // renameTo reports failure by returning false rather than throwing, hence the explicit
            // check.
            if (!tmp.renameTo(dir)) throw new IOException("Cannot move to " + dir);
        } finally {
            // Also runs after a successful rename, when tmp no longer exists: listFiles then
            // returns null and delete just returns false.
            deleteTree(tmp);
        }
    }

    /**
     * Children are removed before their parent because File.delete removes only empty directories;
     * for a plain file listFiles returns null and the file itself is deleted.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
