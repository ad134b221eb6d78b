/*
 * Tests MainActivity's home screen, online config and ads against an in-process HTTP server on a
 * free loopback port, which replies with whatever body holds, or 404 while it is null. serve()
 * points the app's config URL at that server by overwriting BuildConfig.CONFIG_ONLINE_URL.
 * tearDown restores the URL and resets the cached config so tests do not see each other's
 * settings. Most tests load JSON straight into the singleton's OnlineConfigObject with config(),
 * open a new home screen, click views and read the next started intent. The config snippets use
 * single quotes, which org.json accepts.
 */
package trends.beauty.art.home;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.*;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import sun.misc.Unsafe;
import trends.beauty.art.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.databinding.*;
import trends.beauty.art.helpers.*;
import trends.beauty.art.objects.*;
import trends.beauty.art.utils.*;

public class HomeTest extends AppTestCase {
    static final String URL = BuildConfig.CONFIG_ONLINE_URL, PUB = "search?q=pub:TrendsBeautyArt";
    final String pkg = app().getPackageName();
    HttpServer srv;
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    volatile String body;
    String stub;

    @Before
    public void setUp() throws Exception {
        stub = stub();
        srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same reply: status 200 with body, or 404 with an empty response
        // while body is null.
        srv.createContext("/", x -> {
            x.sendResponseHeaders(body == null ? 404 : 200, 0);
            if (body != null) x.getResponseBody().write(body.getBytes("UTF-8"));
            x.close();
        });
        srv.start();
        serve("master");
        // Each test starts from an empty in-memory config.
        config("{}");
        // Marks the advertising-id service action as unbindable, so bindService for it returns
        // false instead of binding.
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDown() throws Exception {
        setUrl(URL);
        srv.stop(0);
        online().loadDataFromJson("{}", false);
    }

    void serve(String f) throws Exception { setUrl("http://127.0.0.1:" + srv.getAddress().getPort() + "/appconfig/" + f + "/online.json"); }

    void setUrl(String url) throws Exception {
        // Reads the JVM's Unsafe instance by reflection and writes the static field's memory
        // directly, since ordinary reflection cannot set a static final field.
        Unsafe u = getStaticField(Unsafe.class, "theUnsafe");
        var f = BuildConfig.class.getField("CONFIG_ONLINE_URL");
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), url);
    }

    OnlineConfigObject online() { return sh().getOnlineConfig(); }

    void config(String j) { online().loadDataFromJson(j, true); }

    MainActivity main() { return sh().activityMain; }

    String opened() { return next().getDataString(); }

    /**
     * Instantiating the item returns the adapter's fragment for page i, so its view can be read
     * without scrolling the pager.
     */
    View page(ViewPager p, int i) { return ((Fragment) p.getAdapter().instantiateItem(p, i)).getView(); }

    /**
     * Reads MainActivity's private nativeFANAd field; null means that native ad was not created.
     */
    Object fanAd(MainActivity a) { return getField(a, "nativeFANAd"); }

    /**
     * Runs only create, so the later lifecycle steps do not happen.
     */
    MainActivity created() { return Robolectric.buildActivity(MainActivity.class).create().get(); }

    void gone(View... vs) { for (View v : vs) assertEquals(View.GONE, v.getVisibility()); }

    void resDialog(String id) {
        starts(ResDialogActivity.class, next());
        // The resource dialog must open with the singleton's selected resource set to id.
        assertEquals(id, sh().selectedResObject.getId());
    }

    @Test
    public void configLoadSaveRetry() throws Exception {
        // Clears the saved config so the first load, against the 404 server, fails. The stub is
        // then served, and pausing and resuming the activity is expected to retry the load.
        online().loadDataFromJson("{}", false);
        var h = Robolectric.buildActivity(MainActivity.class).setup();
        // isLoading is private to the application; waiting on it ensures the first attempt has
        // ended before failure is checked.
        waitFor(() -> !(boolean) getField(MainBaseApplication.getInstance(), "isLoading"));
        assertFalse(online().isLoadOnlineConfigSuccessful());
        body = stub;
        h.pause().resume();
        waitFor(online()::isLoadOnlineConfigSuccessful);
        assertEquals(stub, PreferenceHelper.getString(app(), Constants.TBA_ONLINE_SAVED, ""));
        // Dropping the cached config makes getOnlineConfig build a new one. That one is expected
        // to come from the saved copy, with the stub's three collection entries but the success
        // flag still false.
        setField(sh(), "onlineConfig", null);
        assertEquals(3, online().getAdsCollection().size());
        assertFalse(online().isLoadOnlineConfigSuccessful());
    }

    @Test
    public void warnings() throws Exception {
        var m = MainBaseApplication.getInstance();
        // Nothing is expected to answer on loopback port 80, so the startup load fails and a
        // warning marked isDead is started.
        setUrl("http://127.0.0.1/master/online.json");
        m.onCreate();
        assertTrue(next().getBooleanExtra("isDead", false));
        // Each case is a server folder and a body. The live folder marks the app dead, while a
        // master config that bans this package or marks it unofficial opens the unofficial
        // warning.
        for (String[] c : new String[][]{{"live", stub}, {"master", "{'adByBanned':['" + pkg + "']}"},
                {"master", "{'idAds':[{'packageName':'" + pkg + "','unofficial':'1'}]}"}}) {
            boolean dead = c[0].equals("live");
            serve(c[0]);
            body = c[1];
            // An empty config makes isLoadOnlineConfigSuccessful false, so waitFor waits for this
            // case's own load.
            online().loadDataFromJson("{}", false);
            m.loadOnlineConfig();
            waitFor(online()::isLoadOnlineConfigSuccessful);
            var i = next();
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(dead, i.getBooleanExtra("isDead", !dead));
            var w = open(WarningActivity.class, i);
            assertEquals(m.getString(dead ? R.string.warning_dead : R.string.warning_unofficial), text(w, R.id.tvWarning));
            press(w, R.id.btnWarning);
            // The dead warning's button opens the store search, while the unofficial one just
            // closes the warning.
            if (dead) assertEquals("market://" + PUB, opened());
            else assertTrue(w.isFinishing());
        }
    }

    @Test
    public void promotionsAndCustomAd() {
        config(stub);
        var b = home();
        var vp = b.vpTopPromotion;
        assertEquals(3, vp.getAdapter().getCount());
        // In the stub, the first promotion is an ad with a custom title font and a watermark, and
        // the second opens the resource dialog for f1.
        View p1 = page(vp, 0), p2 = page(vp, 1);
        TextView t = p1.findViewById(R.id.tvTitle);
        assertEquals("New looks", "" + t.getText());
        assertNotEquals(Typeface.DEFAULT, t.getTypeface());
        assertEquals(View.VISIBLE, p1.findViewById(R.id.viewAdWatermark).getVisibility());
        gone(p2.findViewById(R.id.viewAdWatermark));
        p1.findViewById(R.id.ivPhoto).performClick();
        assertEquals("http://127.0.0.1:8765/promo/index.html", opened());
        p2.findViewById(R.id.ivPhoto).performClick();
        resDialog("f1");
        // Recreating the activity must restore the pager with the same first page.
        var recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ViewPager restored = recreated.findViewById(R.id.vpTopPromotion);
        assertEquals("New looks", "" + ((TextView) page(restored, 0).findViewById(R.id.tvTitle)).getText());
        assertEquals("Sample Collage Maker", "" + b.tvHeadline.getText());
        // The top content's height keeps a 500 to 1024 ratio to the screen width less 20 dp.
        // Example: 1000 px gives (int) 488.28 = 488.
        int w = (int) (AndroidHelper.getScreenWidth(main()) - AndroidHelper.convertDpToPixel(20, app()));
        assertEquals((int) (w * 500 / 1024f), b.rlTopContent.getLayoutParams().height);
        b.tvActionCall.performClick();
        assertEquals("market://details?id=com.example.collagemaker", opened());
        // An app ad with only a web URL shows Visit Site and opens that URL.
        config("{'homePageAppAdObject':{'appName':'W','appUrl':'http://u'}}");
        b = home();
        assertEquals("Visit Site", "" + b.tvActionCall.getText());
        b.ivPromotion.performClick();
        assertEquals("http://u", opened());
    }

    @Test
    public void collectionPager() {
        // The expected intents show that a web link opens directly and a link of 'ab' falls
        // through to the store page for appId a.b.c. An appId of 'ab' falls through to appUrl.
        config("{'adsCollectionEnable':'true','adsCollection':[{'link':'http://l','appId':'a.b.c','appUrl':'http://u'},"
                + "{'link':'ab','appId':'a.b.c','appUrl':'http://u'},{'appId':'ab','appUrl':'http://u'}]}");
        var b = home();
        assertEquals("App's Collection (AD)", "" + b.tvCollection.getText());
        // The collection pager starts on its middle page.
        assertEquals(1, b.vpStickers.getCurrentItem());
        String[] links = {"http://l", "market://details?id=a.b.c", "http://u"};
        for (int i = 0; i < 3; i++) {
            page(b.vpStickers, i).performClick();
            assertEquals(links[i], opened());
        }
        // Turns the stub's collection off by text replacement, so the pager shows filters and page
        // 1 opens resource f2.
        config(stub.replace("Enable\": \"true", "Enable\": \"false"));
        b = home();
        assertEquals("Filter's Collection", "" + b.tvCollection.getText());
        page(b.vpStickers, 1).performClick();
        resDialog("f2");
        // With an empty config, promotions and the custom ad are hidden, the pager falls back to
        // two pages, and page 1 stores an asset filter path.
        config("{}");
        b = home();
        gone(b.vpTopPromotion, b.containerCustomAd);
        assertEquals(2, b.vpStickers.getAdapter().getCount());
        page(b.vpStickers, 1).performClick();
        assertEquals("filters/vintage", getField(main(), "filterSaved"));
    }

    @Test
    public void adIds() throws Exception {
        // The banner id in effect before any ad config is applied.
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", online().getIdAdObject().getBannerAdMob());
        // The first idAds entry belongs to another package, so only this package's entry should
        // supply the native ids and showEditorBanner.
        String ids = "'showEditorBanner':'2','idAds':[{'packageName':'o'},"
                + "{'packageName':'" + pkg + "','nativeAdMob':'admob','nativeFAN':'fan-id','homePageAdType':'fan_default'}]}";
        config("{'homePageAdType':'FAN'," + ids);
        assertEquals("fan-id", online().getIdAdObject().getNativeFAN());
        assertEquals(2, online().getIdAdObject().getShowEditorBanner());
        // With homePageAdType FAN, the native ad object exists right after onCreate.
        assertNotNull(fanAd(created()));
        // With a type ending in _AdMob, the field is null at create and set once the looper runs.
        config("{'homePageAdType':'x_AdMob'," + ids);
        var a = created();
        assertNull(fanAd(a));
        idle(10);
        var fan = fanAd(a);
        assertNotNull(fan);
        for (int i = 0; i < 10; i++) { // FAN fails offline; AdMob, tried first, is not asked again
            idle(100);
            Thread.sleep(100);
        }
        // Seeing the same object after a second of retries means no second native ad was made.
        assertSame(fan, fanAd(a));
        int n; // wait for FAN's background bind
        // Loops until two readings of the bound-connection count taken 300 ms apart agree.
        do {
            n = shadowOf(app()).getBoundServiceConnections().size();
            Thread.sleep(300);
        } while (n != shadowOf(app()).getBoundServiceConnections().size());
        // A ban overrides both ad types, whatever mainAdType says.
        config("{'mainAdType':'FAN','adByBanned':['" + pkg + "']}");
        assertEquals("Banned Banned", online().getHomePageAdType() + " " + online().getMainAdType());
    }

    @Test
    public void adsNoFillOrBanned() {
        config(stub);
        // Runs twice, first with the stub's ads and then with this package banned. The native and
        // sponsored views stay gone both times, and only with ads on is the gallery banner
        // container visible.
        for (int on = 1; on >= 0; on--) {
            var b = home();
            ViewGroup g = open(GalleryActivity.class, null).findViewById(R.id.containerAdBanner);
            ViewGroup d = (ViewGroup) ((ViewGroup) LayoutInflater.from(app()).inflate(R.layout.view_dialog_ad, null)).getChildAt(0);
            idle(500);
            assertNull(fanAd(main()));
            gone(b.containerNativeHomeAd, b.viewSponsored, d);
            assertEquals(on == 1 ? View.VISIBLE : View.GONE, g.getVisibility());
            // on * 3 expects three children in total across the three containers with ads on, and
            // none once banned.
            assertEquals(on * 3, b.viewSponsoredContainer.getChildCount() + g.getChildCount() + d.getChildCount());
            config("{'adByBanned':['" + pkg + "']}");
        }
    }

    Intent drawer(ActivityMainBinding b, int id) {
        // Opens the drawer with the menu button and then clicks the item. After each click the
        // drawer animation is run out, and the drawer must be open only after the menu button.
        for (View v : new View[]{b.getRoot().findViewById(R.id.btnMenu), b.navView.findViewById(id)}) {
            v.performClick();
            idle(1000);
            // computeScroll settles the drawer's movement after the looper has advanced.
            b.drawerLayout.computeScroll();
            idle(10);
            assertEquals(v.getId() == R.id.btnMenu, b.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
        return next();
    }

    String about(Intent i) { return text(open(AboutActivity.class, i), R.id.tvAbout); }

    @Test
    public void drawerShopAndMore() {
        var b = home();
        assertEquals("Trends Beauty Art\nVersion " + BuildConfig.VERSION_NAME, about(drawer(b, R.id.llAbout)));
        assertEquals(app().getString(R.string.privacy_policy), about(drawer(b, R.id.tvPrivacy)));
        // Back with the drawer open is expected to close it rather than finish the activity.
        b.drawerLayout.openDrawer(GravityCompat.START, false);
        main().onBackPressed();
        assertFalse(main().isFinishing());
        // Feedback starts a chooser whose wrapped intent is the email to check.
        Intent mail = drawer(b, R.id.llFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // No app handles sharing here, so the app shows a toast instead.
        drawer(b, R.id.llShare);
        assertEquals("There is no app available for this task", toast());
        drawer(b, R.id.llRate);
        // Rate and shop each show a confirmation dialog before opening the store.
        ok();
        assertEquals("market://details?id=" + pkg, opened());
        press(main(), R.id.btnShop);
        ok();
        assertEquals("market://" + PUB, opened());
        // With activity checks on, only intents with a registered handler can start. Only the web
        // search URL gets one, so More is expected to start that.
        shadowOf(app()).checkActivities(true);
        var web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + PUB));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        press(main(), R.id.sl_more);
        idle(300);
        assertEquals(web.getData(), next().getData());
    }

    @Test
    public void tilePermissions() {
        var a = open(MainActivity.class, null);
        // Pairs each tile or button with the request code it is expected to use; code 44 asks for
        // three permissions and every other code two.
        int[] ids = {R.id.viewBeauty, R.id.viewCollage, R.id.viewCutBackground, R.id.viewCutEditor, R.id.viewFilter, R.id.viewFrames,
                R.id.viewMirror, R.id.btnCamera, R.id.btnGallery}, codes = {22, 11, 22, 66, 77, 22, 55, 44, 6001};
        for (int i = 0; i < 9; i++) {
            press(a, ids[i]);
            idle(300);
            var r = shadowOf(a).getLastRequestedPermission();
            assertEquals(codes[i], r.requestCode);
            assertEquals(codes[i] == 44 ? 3 : 2, r.requestedPermissions.length);
            // Denying every permission must add exactly one Permission denied toast each time.
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1, -1});
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Permission denied", toast());
        }
        grant();
        // After granting, a success result for the gallery code opens the gallery.
        a.onRequestPermissionsResult(6001, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        starts(GalleryActivity.class, next());
    }
}
