package trends.beauty.art.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;
import static trends.beauty.art.T.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.*;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import sun.misc.Unsafe;
import trends.beauty.art.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.helpers.*;
import trends.beauty.art.objects.OnlineConfigObject;
import trends.beauty.art.utils.Constants;
import trends.beauty.art.utils.Constants.TBAOnlineConstants.AdType;

/** A local server answers the config URL (404 while body is null). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String URL = BuildConfig.CONFIG_ONLINE_URL, PUB = "search?q=pub:TrendsBeautyArt";
    final String pkg = app().getPackageName();
    HttpServer server;
    volatile String body;
    String stub;

    @Before
    public void setUp() throws Exception {
        stub = Files.readString(Path.of("stubs/config/appconfig/master/online.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(body == null ? 404 : 200, 0);
            if (body != null) ex.getResponseBody().write(body.getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        setUrl(served("master"));
        config("{}");
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDown() throws Exception {
        setUrl(URL);
        server.stop(0);
        online().loadDataFromJson("{}", false);
        sh().clearModes();
    }

    String served(String folder) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appconfig/" + folder + "/online.json";
    }

    /** BuildConfig.CONFIG_ONLINE_URL is final. */
    static void setUrl(String url) throws Exception {
        Field f = Unsafe.class.getDeclaredField("theUnsafe"), c = BuildConfig.class.getField("CONFIG_ONLINE_URL");
        f.setAccessible(true);
        Unsafe u = (Unsafe) f.get(null);
        u.putObject(u.staticFieldBase(c), u.staticFieldOffset(c), url);
    }

    static OnlineConfigObject online() { return sh().getOnlineConfig(); }

    static void config(String json) { online().loadDataFromJson(json, true); }

    static ActivityMainBinding home() { return DataBindingUtil.getBinding(open(MainActivity.class, null).findViewById(R.id.drawerLayout)); }

    static MainActivity main() { return sh().activityMain; }

    static Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    static String opened() { return next().getDataString(); }

    static String text(View v, int id) { return "" + ((TextView) v.findViewById(id)).getText(); }

    static View page(ViewPager p, int i) { return ((Fragment) p.getAdapter().instantiateItem(p, i)).getView(); }

    static Object fanAd(MainActivity a) { return getField(a, "nativeFANAd"); }

    static void gone(View... views) { for (View v : views) assertEquals(View.GONE, v.getVisibility()); }

    static void resDialog(String id) {
        starts(ResDialogActivity.class, next());
        assertEquals(id, sh().selectedResObject.getId());
    }

    @Test
    public void configLoadSaveRetry() throws Exception {
        online().loadDataFromJson("{}", false);
        var home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !(boolean) getField(MainBaseApplication.getInstance(), "isLoading"));
        assertFalse(online().isLoadOnlineConfigSuccessful());
        body = stub;
        home.pause().resume();
        waitFor(() -> online().isLoadOnlineConfigSuccessful());
        assertEquals(stub, PreferenceHelper.getString(app(), Constants.TBA_ONLINE_SAVED, ""));
        setField(sh(), "onlineConfig", null);
        assertEquals(3, online().getAdsCollection().size());
        assertFalse(online().isLoadOnlineConfigSuccessful());
    }

    @Test
    public void warnings() throws Exception {
        var m = MainBaseApplication.getInstance();
        setUrl("http://127.0.0.1/master/online.json");
        m.onCreate();
        assertTrue(next().getBooleanExtra("isDead", false));
        String[][] cases = {{"live", stub}, {"master", "{'adByBanned':['" + pkg + "']}"},
                {"master", "{'idAds':[{'packageName':'" + pkg + "','unofficial':'1'}]}"}};
        for (String[] c : cases) {
            boolean dead = c[0].equals("live");
            setUrl(served(c[0]));
            body = c[1];
            online().loadDataFromJson("{}", false);
            m.loadOnlineConfig();
            waitFor(() -> online().isLoadOnlineConfigSuccessful());
            var intent = next();
            assertEquals(dead, intent.getBooleanExtra("isDead", !dead));
            var w = open(WarningActivity.class, intent);
            assertEquals(m.getString(dead ? R.string.warning_dead : R.string.warning_unofficial), text(root(w), R.id.tvWarning));
            press(w, R.id.btnWarning);
            if (dead) assertEquals("market://" + PUB, opened());
            else assertTrue(w.isFinishing());
        }
    }

    @Test
    public void promotionsAndCustomAd() {
        config(stub);
        var b = home();
        assertEquals(3, b.vpTopPromotion.getAdapter().getCount());
        View first = page(b.vpTopPromotion, 0), second = page(b.vpTopPromotion, 1);
        assertEquals("New looks", text(first, R.id.tvTitle));
        assertNotEquals(Typeface.DEFAULT, ((TextView) first.findViewById(R.id.tvTitle)).getTypeface());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewAdWatermark).getVisibility());
        gone(second.findViewById(R.id.viewAdWatermark));
        first.findViewById(R.id.ivPhoto).performClick();
        assertEquals("http://127.0.0.1:8765/promo/index.html", opened());
        second.findViewById(R.id.ivPhoto).performClick();
        resDialog("f1");

        assertEquals("Sample Collage Maker", "" + b.tvHeadline.getText());
        int w = (int) (AndroidHelper.getScreenWith(main()) - AndroidHelper.convertDpToPixel(20, app()));
        assertEquals((int) (w * 500 / 1024f), b.rlTopContent.getLayoutParams().height);
        b.tvActionCall.performClick();
        assertEquals("market://details?id=com.example.collagemaker", opened());
        config("{'homePageAppAdObject':{'appName':'W','appUrl':'http://u'}}");
        b = home();
        assertEquals("Visit Site", "" + b.tvActionCall.getText());
        b.ivPromotion.performClick();
        assertEquals("http://u", opened());
    }

    @Test
    public void collectionPager() {
        config("{'adsCollectionEnable':'true','adsCollection':[{'link':'http://l','appId':'a.b.c','appUrl':'http://u'},"
                + "{'link':'ab','appId':'a.b.c','appUrl':'http://u'},{'appId':'ab','appUrl':'http://u'}]}");
        var b = home();
        assertEquals("App's Collection (AD)", "" + b.tvCollection.getText());
        assertEquals(1, b.vpStickers.getCurrentItem());
        String[] links = {"http://l", "market://details?id=a.b.c", "http://u"};
        for (int i = 0; i < 3; i++) {
            page(b.vpStickers, i).performClick();
            assertEquals(links[i], opened());
        }
        config(stub.replace("\"adsCollectionEnable\": \"true\"", "\"adsCollectionEnable\": \"false\""));
        b = home();
        assertEquals("Filter's Collection", "" + b.tvCollection.getText());
        page(b.vpStickers, 1).performClick();
        resDialog("f2");
        config("{}");
        b = home();
        gone(b.vpTopPromotion, b.containerCustomAd);
        assertEquals(2, b.vpStickers.getAdapter().getCount());
        page(b.vpStickers, 1).performClick();
        assertEquals("filters/vintage", getField(main(), "filterSaved"));
    }

    @Test
    public void adIds() throws Exception {
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", online().getIdAdObject().getBannerAdMob());
        String ids = "'showEditorBanner':'2','idAds':[{'packageName':'o'},"
                + "{'packageName':'" + pkg + "','nativeAdMob':'admob','nativeFAN':'fan-id','homePageAdType':'fan_default'}]}";
        config("{'homePageAdType':'FAN'," + ids);
        assertEquals("fan-id", online().getIdAdObject().getNativeFAN());
        assertEquals(2, online().getIdAdObject().getShowEditorBanner());
        assertNotNull(fanAd(Robolectric.buildActivity(MainActivity.class).create().get()));
        config("{'homePageAdType':'x_AdMob'," + ids);
        var a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(fanAd(a));
        idle(10);
        assertNotNull(fanAd(a));
        int n; // let FAN bind its service (background thread) in this test
        do {
            n = shadowOf(app()).getBoundServiceConnections().size();
            Thread.sleep(300);
        } while (n != shadowOf(app()).getBoundServiceConnections().size());
        config("{'mainAdType':'FAN','adByBanned':['" + pkg + "']}");
        assertEquals(AdType.Banned, online().getHomePageAdType());
        assertEquals(AdType.Banned, online().getMainAdType());
    }

    @Test
    public void adsNoFillOrBanned() {
        config(stub);
        for (int on = 1; on >= 0; on--) {
            var b = home();
            ViewGroup gallery = open(GalleryActivity.class, null).findViewById(R.id.containerAdBanner);
            ViewGroup dialogAd = (ViewGroup) ((ViewGroup) LayoutInflater.from(app()).inflate(R.layout.view_dialog_ad, null)).getChildAt(0);
            idle(500);
            assertNull(fanAd(main()));
            gone(b.containerNativeHomeAd, b.viewSponsored, dialogAd);
            assertEquals(on == 1 ? View.VISIBLE : View.GONE, gallery.getVisibility());
            assertEquals(on * 3, b.viewSponsoredContainer.getChildCount() + gallery.getChildCount() + dialogAd.getChildCount());
            config("{'adByBanned':['" + pkg + "']}");
        }
    }

    static Intent drawer(ActivityMainBinding b, int id) {
        for (View v : new View[]{b.getRoot().findViewById(R.id.btnMenu), b.navView.findViewById(id)}) {
            v.performClick();
            idle(1000);
            b.drawerLayout.computeScroll();
            idle(10);
            assertEquals(v.getId() == R.id.btnMenu, b.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
        return next();
    }

    static String about(Intent i) { return text(root(open(AboutActivity.class, i)), R.id.tvAbout); }

    @Test
    public void drawerShopAndMore() {
        var b = home();
        assertEquals("Trends Beauty Art\nVersion " + BuildConfig.VERSION_NAME, about(drawer(b, R.id.llAbout)));
        assertEquals(app().getString(R.string.privacy_policy), about(drawer(b, R.id.tvPrivacy)));
        Intent mail = drawer(b, R.id.llFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        drawer(b, R.id.llShare);
        assertEquals("There is no app available for this task", toast());
        drawer(b, R.id.llRate);
        ok();
        assertEquals("market://details?id=" + pkg, opened());
        var a = main();
        press(a, R.id.btnShop);
        ok();
        assertEquals("market://" + PUB, opened());
        shadowOf(app()).checkActivities(true);
        var web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + PUB));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        press(a, R.id.sl_more);
        idle(300);
        assertEquals(web.getData(), next().getData());
    }

    @Test
    public void tilePermissions() {
        var a = open(MainActivity.class, null);
        int[][] tiles = {{R.id.viewBeauty, 22}, {R.id.viewCollage, 11}, {R.id.viewCutBackground, 22}, {R.id.viewCutEditor, 66},
                {R.id.viewFilter, 77}, {R.id.viewFrames, 22}, {R.id.viewMirror, 55}, {R.id.btnCamera, 44}, {R.id.btnGallery, 6001}};
        for (int i = 0; i < tiles.length; i++) {
            press(a, tiles[i][0]);
            idle(300);
            var r = shadowOf(a).getLastRequestedPermission();
            assertEquals(tiles[i][1], r.requestCode);
            assertEquals(tiles[i][1] == 44 ? 3 : 2, r.requestedPermissions.length);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1, -1});
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Permission denied", toast());
        }
        grant();
        a.onRequestPermissionsResult(6001, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        starts(GalleryActivity.class, next());
    }
}
