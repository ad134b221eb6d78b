package trends.beauty.art.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import sun.misc.Unsafe;
import trends.beauty.art.*;
import trends.beauty.art.activities.*;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.helpers.*;
import trends.beauty.art.objects.OnlineConfigObject;
import trends.beauty.art.utils.Constants;
import trends.beauty.art.utils.Constants.TBAOnlineConstants.AdType;

/** The home screen's jobs; a local server answers the config URL (404 while body is null). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String URL = BuildConfig.CONFIG_ONLINE_URL, PUB = "search?q=pub:TrendsBeautyArt";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private HttpServer server;
    private volatile String body;
    private String stub;

    @Before
    public void setUp() throws Exception {
        stub = Files.readString(Paths.get("stubs/config/appconfig/master/online.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(body == null ? 404 : 200, 0);
            if (body != null) ex.getResponseBody().write(body.getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        setUrl(served("master"));
        config("{}");
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDown() throws Exception {
        setUrl(URL);
        server.stop(0);
        online().loadDataFromJson("{}", false);
        SingletonHelper.getInstance().clearModes();
    }

    private String served(String folder) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appconfig/" + folder + "/online.json";
    }

    /** CONFIG_ONLINE_URL is fixed when BuildConfig loads; tests point it elsewhere. */
    private static void setUrl(String url) throws Exception {
        Field f = Unsafe.class.getDeclaredField("theUnsafe"), c = BuildConfig.class.getField("CONFIG_ONLINE_URL");
        f.setAccessible(true);
        Unsafe u = (Unsafe) f.get(null);
        u.putObject(u.staticFieldBase(c), u.staticFieldOffset(c), url);
    }

    private static OnlineConfigObject online() {
        return SingletonHelper.getInstance().getOnlineConfig();
    }

    private static void config(String json) {
        online().loadDataFromJson(json, true);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(50);
        }
    }

    private static ActivityMainBinding home() {
        return DataBindingUtil.getBinding(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.drawerLayout));
    }

    private static MainActivity main() {
        return SingletonHelper.getInstance().activityMain;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String started() {
        return next().getComponent().getShortClassName();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View page(ViewPager p, int i) {
        return ((Fragment) p.getAdapter().instantiateItem(p, i)).getView();
    }

    private String positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        return next().getDataString();
    }

    @Test
    public void configIsLoadedSavedReadFirstAndRetried() throws Exception {
        ConfigServer.start();
        setUrl(URL.replace("online", "none"));
        online().loadDataFromJson("{}", false);
        var home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !(boolean) ReflectionHelpers.getField(MainBaseApplication.getInstance(), "isLoading"));
        assertFalse(online().isLoadOnlineConfigSuccessful());
        setUrl(URL);
        home.pause().resume();
        waitFor(() -> online().isLoadOnlineConfigSuccessful());
        assertEquals(stub, PreferenceHelper.getString(app, Constants.TBA_ONLINE_SAVED, ""));
        ReflectionHelpers.setField(SingletonHelper.getInstance(), "onlineConfig", null);
        assertEquals(3, online().getAdsCollection().size());
        assertFalse(online().isLoadOnlineConfigSuccessful());
    }

    @Test
    public void warningForWrongUrlBanOrUnofficialCopy() throws Exception {
        MainBaseApplication m = MainBaseApplication.getInstance();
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
            Intent intent = next();
            assertEquals(dead, intent.getBooleanExtra("isDead", !dead));
            WarningActivity w = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
            assertEquals(m.getString(dead ? R.string.warning_dead : R.string.warning_unofficial), text(w.getWindow().getDecorView(), R.id.tvWarning));
            w.findViewById(R.id.btnWarning).performClick();
            if (dead) assertEquals("market://" + PUB, next().getDataString());
            else assertTrue(w.isFinishing());
        }
    }

    @Test
    public void promotionsAndCustomAd() {
        config(stub);
        ActivityMainBinding b = home();
        assertEquals(3, b.vpTopPromotion.getAdapter().getCount());
        View first = page(b.vpTopPromotion, 0), second = page(b.vpTopPromotion, 1);
        assertEquals("New looks", text(first, R.id.tvTitle));
        assertNotEquals(Typeface.DEFAULT, ((TextView) first.findViewById(R.id.tvTitle)).getTypeface());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewAdWatermark).getVisibility());
        gone(second.findViewById(R.id.viewAdWatermark));
        first.findViewById(R.id.ivPhoto).performClick();
        assertEquals("http://127.0.0.1:8765/promo/index.html", next().getDataString());
        second.findViewById(R.id.ivPhoto).performClick();
        assertEquals(".activities.ResDialogActivity", started());
        assertEquals("f1", selected());

        assertEquals("Sample Collage Maker", "" + b.tvHeadline.getText());
        int w = (int) (AndroidHelper.getScreenWith(main()) - AndroidHelper.convertDpToPixel(20, app));
        assertEquals((int) (w * 500 / 1024f), b.rlTopContent.getLayoutParams().height);
        b.tvActionCall.performClick();
        assertEquals("market://details?id=com.example.collagemaker", next().getDataString());
        config("{'homePageAppAdObject':{'appName':'W','appUrl':'http://u'}}");
        b = home();
        assertEquals("Visit Site", "" + b.tvActionCall.getText());
        b.ivPromotion.performClick();
        assertEquals("http://u", next().getDataString());
    }

    @Test
    public void collectionPager() {
        config("{'adsCollectionEnable':'true','adsCollection':[{'link':'http://l','appId':'a.b.c','appUrl':'http://u'},"
                + "{'link':'ab','appId':'a.b.c','appUrl':'http://u'},{'appId':'ab','appUrl':'http://u'}]}");
        ActivityMainBinding b = home();
        assertEquals("App's Collection (AD)", "" + b.tvCollection.getText());
        assertEquals(1, b.vpStickers.getCurrentItem());
        String[] opened = {"http://l", "market://details?id=a.b.c", "http://u"};
        for (int i = 0; i < 3; i++) {
            page(b.vpStickers, i).performClick();
            assertEquals(opened[i], next().getDataString());
        }
        config(stub.replace("\"adsCollectionEnable\": \"true\"", "\"adsCollectionEnable\": \"false\""));
        b = home();
        assertEquals("Filter's Collection", "" + b.tvCollection.getText());
        page(b.vpStickers, 1).performClick();
        assertEquals(".activities.ResDialogActivity", started());
        assertEquals("f2", selected());

        config("{}");
        b = home();
        gone(b.vpTopPromotion, b.containerCustomAd);
        assertEquals(2, b.vpStickers.getAdapter().getCount());
        page(b.vpStickers, 1).performClick();
        assertEquals("filters/vintage", ReflectionHelpers.getField(main(), "filterSaved"));
        assertEquals(77, shadowOf(main()).getLastRequestedPermission().requestCode);
    }

    private static void gone(View... views) {
        for (View v : views) assertEquals(View.GONE, v.getVisibility());
    }

    private static String selected() {
        return SingletonHelper.getInstance().selectedResObject.getId();
    }

    private static Object fanAd(MainActivity a) {
        return ReflectionHelpers.getField(a, "nativeFANAd");
    }

    @Test
    public void adIdsPerPackageAndHomeAdOrder() throws Exception {
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", online().getIdAdObject().getBannerAdMob());
        String ids = "'showEditorBanner':'2','idAds':[{'packageName':'o'},"
                + "{'packageName':'" + pkg + "','nativeAdMob':'admob','nativeFAN':'fan-id','homePageAdType':'fan_default'}]}";
        config("{'homePageAdType':'FAN'," + ids);
        assertEquals("fan-id", online().getIdAdObject().getNativeFAN());
        assertEquals(2, online().getIdAdObject().getShowEditorBanner());
        assertNotNull(fanAd(Robolectric.buildActivity(MainActivity.class).create().get()));
        config("{'homePageAdType':'x_AdMob'," + ids);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(fanAd(a));
        idle(10);
        assertNotNull(fanAd(a));
        int n; // FAN binds its ad id service from a background thread: let that happen in this test.
        do {
            n = shadowOf(app).getBoundServiceConnections().size();
            Thread.sleep(300);
        } while (n != shadowOf(app).getBoundServiceConnections().size());
        config("{'mainAdType':'FAN','adByBanned':['" + pkg + "']}");
        assertEquals(AdType.Banned, online().getHomePageAdType());
        assertEquals(AdType.Banned, online().getMainAdType());
    }

    @Test
    public void adsNoFillOrBanned() {
        config(stub);
        for (int on = 1; on >= 0; on--) {
            ActivityMainBinding b = home();
            ViewGroup gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get().findViewById(R.id.containerAdBanner);
            ViewGroup dialogAd = (ViewGroup) ((ViewGroup) LayoutInflater.from(app).inflate(R.layout.view_dialog_ad, null)).getChildAt(0);
            idle(500);
            assertNull(fanAd(main()));
            gone(b.containerNativeHomeAd, b.viewSponsored, dialogAd);
            assertEquals(on == 1 ? View.VISIBLE : View.GONE, gallery.getVisibility());
            assertEquals(on * 3, b.viewSponsoredContainer.getChildCount() + gallery.getChildCount() + dialogAd.getChildCount());
            config("{'adByBanned':['" + pkg + "']}");
        }
    }

    /** Opens the drawer, clicks an entry; the slide is run here (no drawing). */
    private Intent drawer(ActivityMainBinding b, int id) {
        for (View v : new View[]{b.getRoot().findViewById(R.id.btnMenu), b.navView.findViewById(id)}) {
            v.performClick();
            idle(1000);
            b.drawerLayout.computeScroll();
            idle(10);
            assertEquals(v.getId() == R.id.btnMenu, b.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
        return next();
    }

    private static String about(Intent intent) {
        return text(Robolectric.buildActivity(AboutActivity.class, intent).setup().get().getWindow().getDecorView(), R.id.tvAbout);
    }

    @Test
    public void drawerEntries() {
        ActivityMainBinding b = home();
        assertEquals("Trends Beauty Art\nVersion " + BuildConfig.VERSION_NAME, about(drawer(b, R.id.llAbout)));
        assertEquals(app.getString(R.string.privacy_policy), about(drawer(b, R.id.tvPrivacy)));
        Intent mail = drawer(b, R.id.llFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        drawer(b, R.id.llShare);
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        drawer(b, R.id.llRate);
        assertEquals("market://details?id=" + pkg, positive());
    }

    @Test
    public void shopAndMoreApps() {
        View root = home().getRoot();
        root.findViewById(R.id.btnShop).performClick();
        assertEquals("market://" + PUB, positive());
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + PUB));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        root.findViewById(R.id.sl_more).performClick();
        idle(300);
        assertEquals(web.getData(), next().getData());
    }

    @Test
    public void tilePermissions() {
        home();
        MainActivity a = main();
        int[][] tiles = {{R.id.viewBeauty, 22}, {R.id.viewCollage, 11}, {R.id.viewCutBackground, 22}, {R.id.viewCutEditor, 66},
                {R.id.viewFilter, 77}, {R.id.viewFrames, 22}, {R.id.viewMirror, 55}, {R.id.btnCamera, 44}, {R.id.btnGallery, 6001}};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i][0]).performClick();
            idle(300);
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            assertEquals(tiles[i][1], r.requestCode);
            assertEquals(tiles[i][1] == 44 ? 3 : 2, r.requestedPermissions.length);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1, -1});
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(6001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(".activities.GalleryActivity", started());
    }
}
