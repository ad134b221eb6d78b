/*
 * Drives ResDialogActivity's download button against the local config server and checks the result
 * in the app's private res folder. download sets the selected resource on the singleton before
 * opening the dialog, because the activity reads it from there. It then waits until the activity
 * finishes on success or re-enables the button on failure.
 */
package trends.beauty.art.activities;

import java.io.File;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import trends.beauty.art.*;
import trends.beauty.art.objects.*;

public class ResDownloadTest extends AppTestCase {
    /**
     * Where a pack named n is expected under the app's private res directory.
     */
    File pack(String n) { return new File(app().getDir("res", 0), "Filters/" + n); }

    ResDialogActivity download(ResObject r) throws Exception {
        ConfigServer.start();
        sh().selectedResObject = r;
        // Cleared so that toast() returns this download's message rather than an earlier one.
        ShadowToast.reset();
        var d = open(ResDialogActivity.class, null);
        var b = d.findViewById(R.id.btnDownload);
        b.performClick();
        waitFor(() -> d.isFinishing() || b.isEnabled());
        return d;
    }

    @Test
    public void unpacksPack() throws Exception {
        var c = new OnlineConfigObject();
        c.loadDataFromJson(stub(), true);
        var d = download(c.getResFilterObjects().get(0));
        assertEquals("warm Filters", text(d, R.id.tvName) + " " + text(d, R.id.tvType));
        assertTrue(d.isFinishing());
        assertEquals("warm downloaded", toast());
        // The stub's first filter pack is expected to unpack three entries into data, plus a
        // separate icon file.
        assertEquals(3, new File(pack("warm"), "data").list().length);
        assertTrue(new File(pack("warm"), "icon").isFile());
    }

    /** 404, not a zip. */
    @Test
    public void failuresLeaveNoFolder() throws Exception {
        // The first link returns 404 from the server. The second returns JSON rather than a zip;
        // the trailing question mark still resolves to the same file.
        for (var link : List.of("res/filters/none/", "appconfig/master/online.json?")) {
            var d = download(new ResFilterObject(new JSONObject().put("name", "broken").put("link", "http://127.0.0.1:8765/" + link)));
            assertFalse(link, d.isFinishing());
            assertEquals(link, "Download failed", toast());
            assertFalse(link, pack("broken").exists());
        }
    }
}
