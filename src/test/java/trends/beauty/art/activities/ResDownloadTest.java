package trends.beauty.art.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import trends.beauty.art.ConfigServer;
import trends.beauty.art.R;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.OnlineConfigObject;
import trends.beauty.art.objects.ResFilterObject;
import trends.beauty.art.objects.ResObject;

@RunWith(RobolectricTestRunner.class)
public class ResDownloadTest {

    /** The config's first filter pack: Download unpacks it into the private Filters/warm folder. */
    @Test
    public void downloadUnpacksFilterPack() throws Exception {
        OnlineConfigObject config = new OnlineConfigObject();
        config.loadDataFromJson(new String(Files.readAllBytes(Paths.get("stubs/config/appconfig/master/online.json"))), true);
        ResDialogActivity dialog = download(config.getResFilterObjects().get(0));
        assertEquals("warm Filters", ((TextView) dialog.findViewById(R.id.tvName)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tvType)).getText());
        assertTrue(dialog.isFinishing());
        assertEquals("warm downloaded", ShadowToast.getTextOfLatestToast());
        File pack = new File(FileManagerHelper.getResourcePath(dialog, ResFilterObject.getTypeNameStatic()), "warm");
        assertEquals(3, new File(pack, "data").list().length);
        assertTrue(new File(pack, "icon").isFile());
    }

    /** Missing file (404), not a zip, server down: the failure toast and no pack folder. */
    @Test
    public void failedDownloadsSaySoAndLeaveNoFolder() throws Exception {
        for (String link : new String[]{"http://127.0.0.1:8765/res/filters/none/",
                "http://127.0.0.1:8765/appconfig/master/online.json?", "http://127.0.0.1:1/"}) {
            ResDialogActivity dialog = download(new ResFilterObject(new JSONObject().put("name", "broken").put("link", link)));
            assertFalse(link, dialog.isFinishing());
            assertEquals(link, "Download failed", ShadowToast.getTextOfLatestToast());
            assertFalse(link, new File(FileManagerHelper.getResourcePath(dialog, "Filters"), "broken").exists());
        }
    }

    /** An entry naming a place outside the pack folder is refused and nothing is written. */
    @Test
    public void zipEntryEscapingFolderIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("../escaped"));
            zip.write(1);
        }
        ResDialogActivity dialog = Robolectric.buildActivity(ResDialogActivity.class).get();
        File dir = new File(dialog.getFilesDir(), "pack");
        assertThrows(IOException.class, () -> dialog.unzip(bytes.toByteArray(), dir));
        assertFalse(dir.exists());
        assertFalse(new File(dialog.getCacheDir(), "escaped").exists());
    }

    private static ResDialogActivity download(ResObject res) throws Exception {
        ConfigServer.start();
        SingletonHelper.getInstance().selectedResObject = res;
        ShadowToast.reset();
        ResDialogActivity dialog = Robolectric.buildActivity(ResDialogActivity.class).setup().get();
        View button = dialog.findViewById(R.id.btnDownload);
        button.performClick();
        for (int i = 0; i < 200 && !dialog.isFinishing() && !button.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return dialog;
    }
}
