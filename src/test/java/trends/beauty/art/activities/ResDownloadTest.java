package trends.beauty.art.activities;

import static org.junit.Assert.*;
import static trends.beauty.art.T.*;
import android.view.View;
import android.widget.TextView;
import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.zip.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import trends.beauty.art.*;
import trends.beauty.art.objects.*;

@RunWith(RobolectricTestRunner.class)
public class ResDownloadTest {
    static String text(ResDialogActivity d, int id) { return "" + ((TextView) d.findViewById(id)).getText(); }

    static File pack(ResDialogActivity d, String name) { return new File(d.getDir("res", 0), "Filters/" + name); }

    static ResDialogActivity download(ResObject res) throws Exception {
        ConfigServer.start();
        sh().selectedResObject = res;
        ShadowToast.reset();
        var d = open(ResDialogActivity.class, null);
        View button = d.findViewById(R.id.btnDownload);
        button.performClick();
        waitFor(() -> d.isFinishing() || button.isEnabled());
        return d;
    }

    @Test
    public void unpacksPack() throws Exception {
        var config = new OnlineConfigObject();
        config.loadDataFromJson(Files.readString(Path.of("stubs/config/appconfig/master/online.json")), true);
        var d = download(config.getResFilterObjects().get(0));
        assertEquals("warm Filters", text(d, R.id.tvName) + " " + text(d, R.id.tvType));
        assertTrue(d.isFinishing());
        assertEquals("warm downloaded", toast());
        assertEquals(3, new File(pack(d, "warm"), "data").list().length);
        assertTrue(new File(pack(d, "warm"), "icon").isFile());
    }

    /** 404, not a zip. */
    @Test
    public void failuresLeaveNoFolder() throws Exception {
        for (var link : List.of("res/filters/none/", "appconfig/master/online.json?")) {
            var d = download(new ResFilterObject(new JSONObject().put("name", "broken").put("link", "http://127.0.0.1:8765/" + link)));
            assertFalse(link, d.isFinishing());
            assertEquals(link, "Download failed", toast());
            assertFalse(link, pack(d, "broken").exists());
        }
    }

    @Test
    public void escapingEntryRefused() throws Exception {
        var bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("../escaped"));
            zip.write(1);
        }
        var d = Robolectric.buildActivity(ResDialogActivity.class).get();
        var dir = new File(d.getFilesDir(), "pack");
        assertThrows(IOException.class, () -> d.unzip(bytes.toByteArray(), dir));
        assertFalse(dir.exists());
        assertFalse(cache("escaped").exists());
    }
}
