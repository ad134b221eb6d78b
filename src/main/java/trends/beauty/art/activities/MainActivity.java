/*
 * Runs the app's home screen. It sizes and fills the promotion pagers, a grid of editing-tool
 * tiles and several ad slots, then routes taps on those tiles to editors, the camera, a gallery or
 * a crop step. Storage-backed actions first call checkAndRequestPermissions; when that raises a
 * request, the same action resumes in onRequestPermissionsResult under the matching request code.
 * Picked or captured images come back through onActivityResult, and the mirror path continues
 * through the ImageLoader listener into startShaderActivity. Mode flags and the selected image are
 * shared with other screens through SingletonHelper, and pendingAction carries a cut request
 * across the visit to PhotoCutActivity.
 */
package trends.beauty.art.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trends.beauty.art.BuildConfig;
import trends.beauty.art.MainBaseApplication;
import trends.beauty.art.R;
import trends.beauty.art.adapter.EditorChoiceAdapter;
import trends.beauty.art.adapter.PromotionAdapter;
import trends.beauty.art.bitmap.BitmapResizer;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.fragments.SelectImageFragment;
import trends.beauty.art.helpers.AndroidHelper;
import trends.beauty.art.helpers.CollageHelper;
import trends.beauty.art.helpers.PlayStoresHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.image.ImageLoader;
import trends.beauty.art.objects.AppAdObject;
import trends.beauty.art.objects.OnlineConfigObject;
import trends.beauty.art.utils.Constants;
import trends.beauty.art.utils.Utility;
import trends.beauty.art.widget.CustPagerTransformer;

public class MainActivity extends AppCompatActivity {

    /**
     * Wall-clock millis of the last native home ad request, set by loadHomePageNativeAdAction and
     * compared in onResume to decide whether a minute has passed. It starts at -1, but onCreate
     * stamps it before any resume can read it.
     */
    private long timeAdHomePage = -1;
    //camera beauty
    int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Only this type makes getOutputMediaFile return a file; any other value gives null.
     */
    int MEDIA_TYPE_IMAGE = 1;
    /**
     * The two steps of the mirror flow: a picked image first goes to a square crop, and the crop
     * result is then loaded for the mirror editor.
     */
    int REQUEST_MIRROR = 3;
    int REQUEST_CROP_MIRROR = 4;
    /**
     * Permission request codes. onRequestPermissionsResult matches on them to know which action to
     * resume after a grant, so each must stay unique among them.
     */
    int PERMISSION_GALLERY_EDITOR = 6001;
    int PERMISSION_COLLAGE_EDITOR = 11;
    int PERMISSION_SINGLE_EDITOR = 22;
    int PERMISSION_SCRAPBOOK_EDITOR = 33;
    int PERMISSION_CAMERA_EDITOR = 44;
    int PERMISSION_MIRROR_EDITOR = 55;
    int PERMISSION_CUT_EDITOR = 66;
    int PERMISSION_FILTER_EDITOR = 77;
    int PERMISSION_CUT_BACKGROUND_EDITOR = 88;
    /**
     * Target of the camera capture. It is saved and restored with the instance state, so its path
     * is still known if the activity is recreated while the camera app is in front.
     */
    Uri fileUri;
    /**
     * Filter path kept across a permission request, so the grant callback can still set
     * SingletonHelper's filterMode.
     */
    String filterSaved;
    ImageLoader imageLoader;
    int screenWidth;
    SelectImageFragment galleryFragment;
    ActivityMainBinding binding;

    /**
     * Work to finish when this screen resumes. CUT means that a return from PhotoCutActivity
     * should continue into the single-image gallery if an image was chosen there.
     */
    public enum PendingAction {
        NONE,
        CUT
    }

    private PendingAction pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any of the setup calls below, since every one of them
        // reaches its views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        SingletonHelper.getInstance().activityMain = this;
        screenWidth = AndroidHelper.getScreenWidth(this);

        //resize topContent
        int w = (int) (screenWidth - AndroidHelper.convertDpToPixel(40, this));
        // The header gets a 16:9 box inside a 40 dp inset. On a 1080 px screen at density 3 that
        // is 1080 - 120 = 960 px wide and 540 px high. loadHomePageCustomAd may later replace this
        // height.
        binding.rlTopContent.getLayoutParams().height = (int) (w * 9 / 16f);

        MainBaseApplication.getInstance().loadOnlineConfig();

        initPromotion();
        loadAppsCollection();

        imageLoader = new ImageLoader(this);

        // When the ImageLoader reports an image, the mirror flow continues in
        // fileSizeAlertDialogBuilder.
        imageLoader.setListener(() -> fileSizeAlertDialogBuilder());
        initNavigation();
        //load Ad action
        loadHomePageNativeAdAction();
        // Both the network native ad and the config-driven custom ad are requested here.
        // loadHomePageNativeAdAction also stamps timeAdHomePage, which starts the one-minute
        // reload clock checked in onResume.
        loadHomePageCustomAd();

        loadMainUI();
        //show square Ad
        loadSquareBanner();
        // With no pending action at start, the first resume runs nothing from the switch in
        // onResume.
        pendingAction = PendingAction.NONE;

        // The rate label follows the config's ad-label switch; loadHomePageCustomAd applies the
        // same rule again when it shows the custom ad.
        if (SingletonHelper.getInstance().getOnlineConfig().isShowAdLabel())
            binding.tvRateApp.setVisibility(View.VISIBLE);
        else
            binding.tvRateApp.setVisibility(View.GONE);
    }

    /**
     * Facebook native ad currently requested. Its listener compares each returned ad with this
     * field, so callbacks from a replaced request are ignored.
     */
    private NativeAd nativeFANAd;

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity until onPause clears it.
        MainBaseApplication.getInstance().setCurrentActivity(this);

        // A config load that did not succeed is tried again on every resume.
        if (!SingletonHelper.getInstance().getOnlineConfig().isLoadOnlineConfigSuccessful()) {
            MainBaseApplication.getInstance().loadOnlineConfig();
        }

        //reload Ad onResume after 1 min
        try {
            long currentTime = System.currentTimeMillis();
            // Elapsed minutes since the last native ad request. For example, 90 000 ms gives 1.5,
            // which passes the > 1 test and reloads both home ads, while 45 000 ms gives 0.75 and
            // keeps the current ones.
            float minutes = (float) (currentTime - timeAdHomePage) / (60 * 1000);
            if (minutes > 1) {
                loadHomePageNativeAdAction();
                loadHomePageCustomAd();
            }
        } catch (Exception ex) {
        }

        //block action
        try {
            // When the package name contains none of these four substrings, WarningActivity is
            // started over this screen with a fade.
            if (!getPackageName().contains("tba") && !getPackageName().contains("trends.beauty") && !getPackageName().contains("beauty.art") && !getPackageName().contains("trends.art")) {
                Intent intent = new Intent(getBaseContext(), WarningActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception ex) {

        }

        // In the CUT case the value is reset to NONE whether or not an image was chosen. A cut
        // request therefore continues at most once, and only if selectedUri is set at that moment.
        switch (pendingAction) {
            case NONE:
                break;
            case CUT:
                if (SingletonHelper.getInstance().selectedUri != null) {
                    sendCutEditor();
                }
                pendingAction = PendingAction.NONE;
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target saved above, so a camera result that arrives after
        // recreation still finds its path.
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // On success the capture file path goes to EditorActivity. A null fileUri makes
            // getPath throw, and the outer NullPointerException catch then ends the handling with
            // only a stack trace.
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    Intent editorIntent = new Intent(this, EditorActivity.class);
                    System.out.println("CAMERA IMAGE PATH" + fileUri.getPath());
                    editorIntent.putExtra("selected_image_path", fileUri.getPath());
                    startActivity(editorIntent);
                } else if (resultCode == RESULT_CANCELED) {
                    // User cancelled image capture
                    Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    // Image capture failed, advise user
                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_OK && requestCode == REQUEST_MIRROR) {
                try {
                    // UCrop crops the picked image to a square and writes it to temp.png at the
                    // external storage root. Its result comes back under REQUEST_CROP_MIRROR.
                    File dir = Environment.getExternalStorageDirectory();
                    Uri saveUri = Uri.fromFile(new File(dir, "temp.png"));
                    UCrop.of(data.getData(), saveUri)
                            .withAspectRatio(1, 1)
                            .start(MainActivity.this, REQUEST_CROP_MIRROR);
                } catch (Exception ex) {
                }
            } else if (resultCode == RESULT_OK && requestCode == REQUEST_CROP_MIRROR) {
                try {
                    // The cropped image is handed to the ImageLoader, whose listener set in
                    // onCreate carries on to the mirror editor. Any failure here shows the
                    // image-not-found toast.
                    imageLoader.getImageFromIntent(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        // The reference is cleared before super.onPause, so the application does not keep this
        // paused screen as its current activity.
        MainBaseApplication.getInstance().setCurrentActivity(null);
        super.onPause();
    }

    //Drawer Navigation View
    private void initNavigation() {
        // Each drawer item closes the drawer first and then starts its own action.
        binding.navView.findViewById(R.id.llAbout).setOnClickListener(view -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(this, AboutActivity.class));
        });

        binding.navView.findViewById(R.id.llRate).setOnClickListener(view -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            onOpenRate(view);
        });

        binding.navView.findViewById(R.id.llShare).setOnClickListener(view -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            share();
        });

        binding.navView.findViewById(R.id.llFeedback).setOnClickListener(view -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            // Feedback uses a chooser over ACTION_SEND, prefilled with the support address and a
            // subject tagged with the app name.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_support)});
            intent.putExtra(Intent.EXTRA_SUBJECT, "[Feedback - TBA] " + getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send Feedback..."));
        });

        binding.navView.findViewById(R.id.tvPrivacy).setOnClickListener(view -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(this, AboutActivity.class);
            // Opens the same screen as the About item; the only difference is the boolean extra
            // "key" set to true.
            intent.putExtra("key", true);
            startActivity(intent);
        });
    }

    private void initPromotion() {
        //=====Promotion Top===========
        binding.viewContainerTopPromotion.getLayoutParams().height = (int) (screenWidth * 500 / 1024f);
        // With promotions in the config, the pager gets its adapter and indicator. With none, both
        // are hidden and only the container remains, already sized to 500/1024 of the screen width
        // (527 px on a 1080 px screen).
        if (SingletonHelper.getInstance().getOnlineConfig().getListPromotion().size() > 0) {
            binding.vpTopPromotion.setAdapter(new PromotionAdapter(getSupportFragmentManager()));
            binding.ipiTopPromotion.setViewPager(binding.vpTopPromotion);
        } else {
            binding.vpTopPromotion.setVisibility(View.GONE);
            binding.ipiTopPromotion.setVisibility(View.GONE);
        }
    }

    private void loadAppsCollection() {
        //=================== View pager Load here
        OnlineConfigObject onlineConfigObj = SingletonHelper.getInstance().getOnlineConfig();
        // The collection pager is half the screen width high.
        binding.vpStickers.getLayoutParams().height = screenWidth / 2;
        // The ad collection wins when it is enabled and holds more than two entries. Otherwise the
        // filter collection is used if it has more than two filters. With neither, the layout's
        // own titles stay. The adapter is attached in every case.
        if (onlineConfigObj.isAdsCollectionEnable() && onlineConfigObj.getAdsCollection().size() > 2) {
            binding.tvCollection.setText("App's Collection" + " (AD)");
            binding.tvCollectionTip.setText("Sponsored");
            //filter collect
        } else if (onlineConfigObj.getResFilterObjects().size() > 2) {
            binding.tvCollection.setText("Filter's Collection");
            binding.tvCollectionTip.setText("The editor choice for you today");
        }
        binding.vpStickers.setPageTransformer(false, new CustPagerTransformer(this));
        binding.vpStickers.setAdapter(new EditorChoiceAdapter(getSupportFragmentManager(), this));
        try {
            // The pager starts on its second page. A failure while selecting that page or binding
            // the indicator is ignored, so the screen still opens.
            binding.vpStickers.setCurrentItem(1);
            binding.ipi.setViewPager(binding.vpStickers);
        } catch (Exception e) {

        }
    }

    private void loadHomePageCustomAd() {
        AppAdObject appAdObj = SingletonHelper.getInstance().getOnlineConfig().getHomePageAppAdObject();
        // The custom ad is hidden when the config has none, when it advertises this same app, or
        // when link, name and URL are all empty. One non-empty field among those three is enough
        // to show it.
        if (appAdObj == null || appAdObj.getAppId().equals(getPackageName()) || (appAdObj.getLink().length() < 1 && appAdObj.getAppName().length() < 1 && appAdObj.getAppUrl().length() < 1)) {
            binding.containerCustomAd.setVisibility(View.GONE);
            return;
        }
        binding.containerCustomAd.setVisibility(View.VISIBLE);
        binding.rlTopContent.setVisibility(View.VISIBLE);
        binding.rlDetailCustom.setVisibility(View.VISIBLE);

        int w = (int) (screenWidth - AndroidHelper.convertDpToPixel(20, this));
        // The header switches here to a 1024:500 box inside a 20 dp inset, replacing the 16:9
        // height set in onCreate. At 1080 px and density 3 that is 1020 px wide and 498 px high.
        binding.rlTopContent.getLayoutParams().height = (int) (w * 500 / 1024f);

        if (SingletonHelper.getInstance().getOnlineConfig().isShowAdLabel()) {
            binding.ivWatermarkTopLeft.setVisibility(View.VISIBLE);
            binding.tvRateApp.setVisibility(View.VISIBLE);
        } else {
            binding.ivWatermarkTopLeft.setVisibility(View.GONE);
            binding.tvRateApp.setVisibility(View.GONE);
        }

        //loading featureUrl
        try {
            Picasso.with(this).load(appAdObj.getFeatureUrl()).into(binding.ivPromotion);
            Picasso.with(this).load(appAdObj.getIconUrl()).into(binding.ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.tvHeadline.setText(appAdObj.getAppName());
        binding.tvAdvertiser.setText(appAdObj.getDescription());
        // An app id shorter than three characters counts as no app, the same test
        // setHomePageAction uses before it opens a URL instead of a store listing.
        if (appAdObj.getAppId().length() < 3) {
            binding.tvActionCall.setText("Visit Site");
        } else {
            binding.tvActionCall.setText("Install");
        }

        //custom home page  button , image click action
        binding.ivPromotion.setOnClickListener(view -> this.setHomePageAction(appAdObj));
        binding.rlDetailCustom.setOnClickListener(view -> this.setHomePageAction(appAdObj));
        binding.tvActionCall.setOnClickListener(view -> this.setHomePageAction(appAdObj));
    }

    /**
     * Chooses a target in order. A link of three or more characters wins. Otherwise an app id of
     * three or more characters opens its store page. Otherwise the app URL opens. For example, an
     * empty link with app id "ab" leads to openUrl with the app URL.
     */
    public void setHomePageAction(AppAdObject appAdObject) {
        if (appAdObject.getLink().length() < 3) {
            if (appAdObject.getAppId().length() < 3) {
                PlayStoresHelper.openUrl(this, appAdObject.getAppUrl());
            } else {
                PlayStoresHelper.openPlayApp(this, appAdObject.getAppId());
            }
        } else {
            PlayStoresHelper.openUrl(this, appAdObject.getLink());
        }
    }

    private void loadHomePageNativeAdAction() {
        OnlineConfigObject onlineConfigObj = SingletonHelper.getInstance().getOnlineConfig();
        AppAdObject appAdObj = onlineConfigObj.getHomePageAppAdObject();
        // The time is taken before any request is made, so it marks the attempt and not a
        // successful load.
        timeAdHomePage = System.currentTimeMillis();
        //setup native Ad for home page
        switch (onlineConfigObj.getHomePageAdType()) {
            case Default:
            case AdMob:
                if (onlineConfigObj.getIdAdObject().getNativeAdMob().length() > 3) {
                    setHomePageAdMob(onlineConfigObj, appAdObj);
                } else if (onlineConfigObj.getIdAdObject().getNativeFAN().length() > 3) {
                    setHomePageFAN(onlineConfigObj, appAdObj);
                }
                break;
            case FAN:
                if (onlineConfigObj.getIdAdObject().getNativeFAN().length() > 3) {
                    setHomePageFAN(onlineConfigObj, appAdObj);
                } else if (onlineConfigObj.getIdAdObject().getNativeAdMob().length() > 3) {
                    setHomePageAdMob(onlineConfigObj, appAdObj);
                }
                break;
        }
    }

    private void setHomePageAdMob(OnlineConfigObject onlineConfigObj, AppAdObject appAdObj) {
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The loader accepts both app-install and content formats. Whichever format arrives makes
        // the container visible and fills it with the matching layout.
        AdLoader adLoader = new AdLoader.Builder(this, onlineConfigObj.getIdAdObject().getNativeAdMob())
                .forAppInstallAd(appInstallAd -> {
                    binding.containerNativeHomeAd.setVisibility(View.VISIBLE);
                    displayHomePageAppInstallAd(binding.containerNativeHomeAd, appInstallAd);
                })
                .forContentAd(contentAd -> {
                    binding.containerNativeHomeAd.setVisibility(View.VISIBLE);
                    displayHomePageContentAd(binding.containerNativeHomeAd, contentAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // An AdMob failure hands over to FAN if a FAN id is configured and AdMob
                        // was tried first, so two failing networks do not retry each other.
                        if (onlineConfigObj.getHomePageAdType() != Constants.TBAOnlineConstants.AdType.FAN
                                && onlineConfigObj.getIdAdObject().getNativeFAN().length() > 3) {
                            setHomePageFAN(onlineConfigObj, appAdObj);
                        }
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    private void displayHomePageAppInstallAd(ViewGroup adContainer, NativeAppInstallAd appInstallAd) {
        // Any earlier ad view is removed first, so repeated loads replace each other instead of
        // stacking.
        adContainer.removeAllViews();
        try {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) ((LayoutInflater) adContainer.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admob_native_home_page_app_install_ad, null);

            // Each asset is bound in its own try. A missing asset leaves only that view empty and
            // unregistered, and the rest of the ad still shows.
            try {
                ImageView iconView = adView.findViewById(R.id.ivLogo);
                iconView.setImageDrawable(appInstallAd.getIcon().getDrawable());
                adView.setIconView(iconView);
            } catch (Exception e) {
            }
            try {
                TextView headlineView = adView.findViewById(R.id.tvHeadline);
                headlineView.setText(appInstallAd.getHeadline());
                adView.setHeadlineView(headlineView);
            } catch (Exception e) {
            }
            try {
                TextView advertiserView = adView.findViewById(R.id.tvAdvertiser);
                advertiserView.setText(appInstallAd.getStore());
                adView.setStoreView(advertiserView);
            } catch (Exception e) {
            }
            try {
                TextView callActionView = adView.findViewById(R.id.tvActionCall);
                // The call to action is put in sentence case: "INSTALL NOW" becomes "install now"
                // and then "Install now". An empty text makes charAt(0) throw, so the button keeps
                // its layout text and is not registered.
                String callAction = appInstallAd.getCallToAction().toString();
                callAction = callAction.toLowerCase();
                callAction = String.valueOf(callAction.charAt(0)).toUpperCase() + callAction.subSequence(1, callAction.length());
                callActionView.setText(callAction);
                adView.setCallToActionView(callActionView);
            } catch (Exception e) {
            }
            try {
                TextView bodyTextView = adView.findViewById(R.id.tvBody);
                bodyTextView.setText(appInstallAd.getBody());
                adView.setBodyView(bodyTextView);
            } catch (Exception e) {
            }

            View viewPromotion = adView.findViewById(R.id.viewPromotion);
            // Same 16:9 sizing inside a 40 dp inset as the header in onCreate.
            int w = (int) (screenWidth - AndroidHelper.convertDpToPixel(40, this));
            viewPromotion.getLayoutParams().height = (int) (w * 9 / 16f);

            try {
                //Video or Image
                MediaView mediaView = adView.findViewById(R.id.media);
                ImageView mainImageView = adView.findViewById(R.id.ivCoverPhoto);
                // Video content uses the MediaView and hides the still image. Otherwise the first
                // image is shown and the MediaView is hidden. An ad with no images throws here and
                // leaves both views as inflated.
                if (appInstallAd.getVideoController().hasVideoContent()) {
                    mainImageView.setVisibility(View.GONE);
                    adView.setMediaView(mediaView);
                } else {
                    mediaView.setVisibility(View.GONE);
                    adView.setImageView(mainImageView);
                    mainImageView.setImageDrawable(appInstallAd.getImages().get(0).getDrawable());
                    adView.setImageView(mainImageView);
                }
            } catch (Exception ex) {
            }

            // setNativeAd comes after all asset views are registered, and only then does the view
            // join the container. An exception before this point leaves the container empty.
            adView.setNativeAd(appInstallAd);
            adContainer.addView(adView);
        } catch (Exception e) {
        }
    }

    private void displayHomePageContentAd(ViewGroup adContainer, NativeContentAd contentAd) {
        adContainer.removeAllViews();
        try {
            NativeContentAdView adView = (NativeContentAdView) ((LayoutInflater) adContainer.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admob_native_home_page_content_ad, null);

            try {
                ImageView iconView = adView.findViewById(R.id.ivLogo);
                // Without a logo, the icon falls back to the second image when there are more than
                // one, else to the first. With no logo and no images, the icon stays blank.
                if (contentAd.getLogo() != null) {
                    iconView.setImageDrawable(contentAd.getLogo().getDrawable());
                } else if (contentAd.getImages().size() > 1) {
                    iconView.setImageDrawable(contentAd.getImages().get(1).getDrawable());
                } else {
                    iconView.setImageDrawable(contentAd.getImages().get(0).getDrawable());
                }
                adView.setLogoView(iconView);
            } catch (Exception e) {
            }
            try {
                TextView headlineView = adView.findViewById(R.id.tvHeadline);
                headlineView.setText(contentAd.getHeadline());
                adView.setHeadlineView(headlineView);
            } catch (Exception e) {
            }
            try {
                TextView advertiserView = adView.findViewById(R.id.tvAdvertiser);
                advertiserView.setText(contentAd.getAdvertiser());
                adView.setAdvertiserView(advertiserView);
            } catch (Exception e) {
            }
            try {
                TextView adCallToActionView = adView.findViewById(R.id.tvActionCall);
                adCallToActionView.setText(contentAd.getCallToAction());
                adView.setCallToActionView(adCallToActionView);
            } catch (Exception e) {
            }
            try {
                TextView bodyView = adView.findViewById(R.id.tvBody);
                bodyView.setText(contentAd.getBody());
                adView.setBodyView(bodyView);
            } catch (Exception e) {
            }

            View viewPromotion = adView.findViewById(R.id.viewPromotion);
            int w = (int) (screenWidth - AndroidHelper.convertDpToPixel(40, this));
            viewPromotion.getLayoutParams().height = (int) (w * 9 / 16f);

            //Video or Image
            MediaView mediaView = adView.findViewById(R.id.media);
            ImageView mainImageView = adView.findViewById(R.id.ivCoverPhoto);
            // Same video-or-image choice as for app-install ads. Here, though, a failure reaches
            // the outer catch, so the ad is not added at all.
            if (contentAd.getVideoController().hasVideoContent()) {
                mainImageView.setVisibility(View.GONE);
                adView.setMediaView(mediaView);
            } else {
                mediaView.setVisibility(View.GONE);
                adView.setImageView(mainImageView);
                mainImageView.setImageDrawable(contentAd.getImages().get(0).getDrawable());
                adView.setImageView(mainImageView);
            }

            adView.setNativeAd(contentAd);
            adContainer.addView(adView);
        } catch (Exception e) {

        }
    }

    /**
     * Facebook Ads
     */
    private void setHomePageFAN(OnlineConfigObject onlineConfigObj, AppAdObject appAdObj) {
        // Each call replaces nativeFANAd, so the identity checks in the listener drop callbacks
        // that belong to earlier requests.
        nativeFANAd = new NativeAd(this, onlineConfigObj.getIdAdObject().getNativeFAN());

        // Loading runs in two steps. onAdLoaded starts downloadMedia, and only onMediaDownloaded
        // inflates the ad, so nothing is shown until the media assets are ready.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                if (nativeFANAd != null && nativeFANAd == ad) {
                    inflateAd(nativeFANAd);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load. AdMob follows only when FAN was tried first.
                if (onlineConfigObj.getHomePageAdType() == Constants.TBAOnlineConstants.AdType.FAN
                        && onlineConfigObj.getIdAdObject().getNativeAdMob().length() > 3) {
                    setHomePageAdMob(onlineConfigObj, appAdObj);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeFANAd != null && nativeFANAd == ad) {
                    nativeFANAd.downloadMedia();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Native ad impression
            }
        };

        nativeFANAd.setAdListener(nativeAdListener);
        nativeFANAd.loadAd();
    }

    // Shows the Facebook native ad in the home page ad container
    private void inflateAd(NativeAd nativeAd) {
        try {

            // The previous view registration is dropped before new views are bound and registered
            // again below.
            if (nativeAd != null) {
                nativeAd.unregisterView();
            }
            binding.containerNativeHomeAd.setVisibility(View.VISIBLE);
            binding.containerNativeHomeAd.removeAllViews();
            // Inflated with the container as parent so it gets matching layout params, then
            // attached by hand after removeAllViews has cleared the earlier ad.
            LinearLayout mAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_facebook_native, binding.containerNativeHomeAd, false);
            binding.containerNativeHomeAd.addView(mAdView);

            // Create native UI using the ad metadata.
            ImageView nativeAdIcon = mAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = mAdView.findViewById(R.id.native_ad_title);
            com.facebook.ads.MediaView nativeAdMedia = mAdView.findViewById(R.id.native_ad_media);
            int w = (int) (screenWidth - AndroidHelper.convertDpToPixel(40, this));
            // The media view gets the same 16:9 box inside a 40 dp inset.
            nativeAdMedia.getLayoutParams().height = (int) (w * 9 / 16f);

            TextView nativeAdSocialContext = mAdView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = mAdView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = mAdView.findViewById(R.id.native_ad_call_to_action);
            TextView sponsoredLabel = mAdView.findViewById(R.id.sponsored_label);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
            // action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            nativeAd.getAdIcon();

            // The AdChoices container is looked up from the activity, and the AdChoices view is
            // inserted at index 0 so it comes first in that container.
            LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(binding.containerNativeHomeAd, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception ex) {
        }
    }

    private void loadSquareBanner() {
        // A Banned main ad type skips the banner entirely.
        if (SingletonHelper.getInstance().getOnlineConfig().getMainAdType() == Constants.TBAOnlineConstants.AdType.Banned) {
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // A medium rectangle banner (300x250 dp) using the AdMob banner id from the config.
        adView.setAdUnitId(SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The container is cleared first, so only one banner exists in it.
        binding.viewSponsoredContainer.removeAllViews();
        binding.viewSponsoredContainer.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // The sponsored block becomes visible only after a banner has actually loaded. The
                // other callbacks just defer to the base class.
                binding.viewSponsored.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Shows the rate dialog. RATE NOW opens this app's own store page, and CLOSE only dismisses
     * the dialog.
     */
    public void onOpenRate(View view) {
        // code here to show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.view_dialog_ad);
        builder.setTitle("Rate & Review");
        builder.setMessage("Please rate us in the Play Store and tell us what you love :)")
                .setCancelable(true)
                .setNegativeButton("CLOSE", (dialogInterface, i) -> {

                })
                .setPositiveButton("RATE NOW", (dialogInterface, i) -> {
                    PlayStoresHelper.openPlayApp(this, getPackageName());
                })
                .show();
    }

    public void onAction(View view) {
        // Runs onClick 300 ms later on the main thread through a new Handler, rather than at once.
        new Handler().postDelayed(() -> onClick(view), 300);
    }

    public void onClick(View view) {
        // Dispatches by view id. The cut-background tile reaches its case only because loadMainUI
        // changes its id from viewCutEditor to viewCutBackground. Unknown ids do nothing.
        switch (view.getId()) {
            case R.id.sl_more:
                more();
                break;
            case R.id.viewBeauty:
                beauty();
                break;
            case R.id.viewCollage:
                collage();
                break;
            case R.id.viewCutBackground:
                openCutBackground();
                break;
            case R.id.viewCutEditor:
                openCut();
                break;
            case R.id.viewFilter:
                // The filter editor receives "filters/" followed by the ENABLE_MODE_FILTER string
                // resource.
                filterEditor("filters/" + getResources().getString(R.string.ENABLE_MODE_FILTER));
                break;
            case R.id.viewFrames:
                openFrames();
                break;
        }
    }


    public void beautyCamera(View view) {
        // On M and above, the camera launches only when the permissions are already held.
        // Otherwise a request is raised, and the PERMISSION_CAMERA_EDITOR branch of
        // onRequestPermissionsResult launches the camera after a grant. Below M, runtime
        // permissions do not apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_CAMERA_EDITOR)) {
                // Camera permission has been granted, can do our thing
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                // start the image capture Intent

            }
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            // start the image capture Intent

        }
    }

    /**
     * Builds the tool tiles two per row. position counts the tiles in the current row: a row
     * container is added when its first tile arrives (position 1), and after the second tile
     * (position 2) a fresh container is inflated and position resets to 0. The first three tiles
     * appear only when their string resources are non-empty; collage, cut, beauty and mirror
     * always appear.
     */
    private void loadMainUI() {

        int sleft = (int) AndroidHelper.convertDpToPixel(8, this);
        int mid_max = (int) AndroidHelper.convertDpToPixel(0, this) / 2;
        // Each tile is half the screen minus the 8 dp gap; mid_max works out to 0 px, so the
        // margins are zero. At 1080 px and density 3 this gives sleft 24, wtmp 516 and htmp 360.
        int wtmp = screenWidth / 2 - sleft - mid_max;
        int htmp = screenWidth / 3;
        View viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
        LinearLayout lnContainer = viewContainer.findViewById(R.id.viewContainer);

        int position = 0;
        // When enabled, the cut tile layout is reused as the cut-background tile. Its id is
        // swapped so onClick dispatches to openCutBackground, and its texts show the configured
        // mode name.
        if ((getResources().getString(R.string.ENABLE_MODE_BACKGROUND_CUT).length() > 0)) {
            binding.viewContainerMainAction.addView(viewContainer);
            View viewCut = getLayoutInflater().inflate(R.layout.view_home_action_cut, null);
            View viewItem = viewCut.findViewById(R.id.viewCutEditor);
            viewItem.setId(R.id.viewCutBackground);

            TextView tvCut = viewCut.findViewById(R.id.tvCut);
            TextView tvBackgroundDes = viewCut.findViewById(R.id.tvBackgroundDes);
            tvCut.setText(getResources().getString(R.string.ENABLE_MODE_BACKGROUND_CUT));
            tvBackgroundDes.setText("Photo cut & beauty " + getResources().getString(R.string.ENABLE_MODE_BACKGROUND_CUT) + " background");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wtmp, htmp);
            params.setMargins(mid_max, 0, mid_max, 0);
            viewCut.setLayoutParams(params);
            lnContainer.addView(viewCut);
            position = 1;
        }
        //setup max two item
        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }
        if (getResources().getString(R.string.ENABLE_MODE_FILTER).length() > 0) {
            position += 1;
            // When the background tile is absent, position first reaches 1 here, and the row
            // container is added now.
            if (position == 1) {
                binding.viewContainerMainAction.addView(viewContainer);
            }
            View viewFilter = getLayoutInflater().inflate(R.layout.view_home_action_filter, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wtmp, htmp);
            params.setMargins(mid_max, 0, mid_max, 0);
            viewFilter.setLayoutParams(params);
            lnContainer.addView(viewFilter);
        }

        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }
        if (getResources().getString(R.string.ENABLE_MODE_FRAMES).length() > 0) {
            position += 1;
            if (position == 1) {
                binding.viewContainerMainAction.addView(viewContainer);
            }
            View viewFrames = getLayoutInflater().inflate(R.layout.view_home_action_frames, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wtmp, htmp);
            params.setMargins(mid_max, 0, mid_max, 0);
            viewFrames.setLayoutParams(params);
            lnContainer.addView(viewFrames);
        }

        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }
        // From here on the tiles are unconditional, and each one repeats the same
        // add-then-maybe-start-a-new-row step.
        position += 1;
        if (position == 1) {
            binding.viewContainerMainAction.addView(viewContainer);
        }
        View viewCollage = getLayoutInflater().inflate(R.layout.view_home_action_collage, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wtmp, htmp);
        params.setMargins(mid_max, 0, mid_max, 0);
        viewCollage.setLayoutParams(params);
        lnContainer.addView(viewCollage);


        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }

        position += 1;
        if (position == 1) {
            binding.viewContainerMainAction.addView(viewContainer);
        }
        View viewCut = getLayoutInflater().inflate(R.layout.view_home_action_cut, null);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(wtmp, htmp);
        params4.setMargins(mid_max, 0, mid_max, 0);
        viewCut.setLayoutParams(params4);
        lnContainer.addView(viewCut);
        //add viewBeauty for double button

        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }

        position += 1;
        if (position == 1) {
            binding.viewContainerMainAction.addView(viewContainer);
        }
        View viewBeauty = getLayoutInflater().inflate(R.layout.view_home_action_beauty, null);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(wtmp, htmp);
        params5.setMargins(mid_max, 0, mid_max, 0);
        viewBeauty.setLayoutParams(params5);
        lnContainer.addView(viewBeauty);

        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }
        position += 1;
        if (position == 1) {
            binding.viewContainerMainAction.addView(viewContainer);
        }
        View viewMirror = getLayoutInflater().inflate(R.layout.view_home_action_mirror, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(wtmp, htmp);
        params2.setMargins(mid_max, 0, mid_max, 0);
        viewMirror.setLayoutParams(params2);
        lnContainer.addView(viewMirror);


        if (position == 2) {
            viewContainer = getLayoutInflater().inflate(R.layout.view_home_double_action_container, null);
            lnContainer = viewContainer.findViewById(R.id.viewContainer);
            position = 0;
        }

        // With all three optional tiles on, the seven tiles leave mirror alone in the last row
        // (position 1). It is widened to two tiles plus the gap: 516 * 2 + 24 = 1056 px on a 1080
        // px screen. With an even tile count, position is 0 here, and the last inflated container
        // is never attached.
        if (position == 1) {
            try {
                //if position == 1 that mean only one item, make wide for it!
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(wtmp * 2 + sleft, htmp);
                params3.setMargins(mid_max, 0, mid_max, 0);
                lnContainer.getChildAt(0).setLayoutParams(params3);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads the chosen image's bounds against a size limit from Utility. The mirror editor then
     * opens in either outcome of the -1 width test.
     */
    private void fileSizeAlertDialogBuilder() {
        int maxSize = Utility.maxSizeForDimension(this, 1, 1500f);

        Point imgSize = BitmapResizer.decodeFileSize(new File(
                        imageLoader.selectedImagePath),
                maxSize);
        if (imgSize != null && imgSize.x == -1) {
            startShaderActivity();
        } else {
            startShaderActivity();
        }
    }

    /**
     * Opens the gallery in multi-image collage mode, with no scrapbook and no shape option.
     */
    public void collage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_COLLAGE_EDITOR)) {
                // permission has been granted, can do our thing
                openCollage(false, false, false);
            }
        } else {
            openCollage(false, false, false);
        }
    }

    public void openFrames() {
        // The flag is set before the permission check, so the PERMISSION_SINGLE_EDITOR result
        // branch can tell frames apart and open scrapbook mode.
        SingletonHelper.getInstance().isFramesMode = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_SINGLE_EDITOR)) {
                // permission has been granted, can do our thing
                openCollage(true, true, false);
            }
        } else {
            openCollage(true, true, false);
        }
    }

    public void handleCutBackground() {
        openCollage(true, false, false);
    }

    public void openCutBackground() {
        // The request uses PERMISSION_SINGLE_EDITOR, so after a grant the single-editor branch
        // makes the same single-mode call as handleCutBackground, unless isFramesMode is still
        // set.
        SingletonHelper.getInstance().isCutBackgroundMode = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_SINGLE_EDITOR)) {
                // permission has been granted, can do our thing
                handleCutBackground();
            }
        } else {
            handleCutBackground();
        }
    }

    private void openCut() {
        // The cut-mode flag is set before any permission request, so it already holds when the cut
        // editor opens.
        SingletonHelper.getInstance().isCutMode = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_CUT_EDITOR)) {
                // permission has been granted, can do our thing
                openCutEditor();
            }
        } else {
            openCutEditor();
        }
    }

    private void more() {
        // Opens the store listing for the publisher name held in resources.
        PlayStoresHelper.openPlayStore(this, this.getString(R.string.pub_name));
    }

    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the app name, a recommendation line and a Play Store link built from
        // this package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_name) + " - Let me recommend you this application! - "
                + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        // The chooser opens only when some activity can handle the intent; otherwise a toast
        // explains that no app is available.
        if (isAvailable(shareIntent)) {
            startActivity(Intent.createChooser(shareIntent, "Share for friend..."));
        } else {
            Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
        }
    }

    private void beauty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_SINGLE_EDITOR)) {
                // permission has been granted, can do our thing
                openCollage(true, false, false);
            }
        } else {
            openCollage(true, false, false);
        }
    }

    public void filterEditor(String filterMode) {
        // Saved first so the permission callback can apply it. On both paths the filter mode is
        // set right after the gallery is opened.
        filterSaved = filterMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_FILTER_EDITOR)) {
                // permission has been granted, can do our thing
                openCollage(true, false, false);
                SingletonHelper.getInstance().filterMode = filterMode;
            }
        } else {
            openCollage(true, false, false);
            SingletonHelper.getInstance().filterMode = filterMode;
        }
    }

    //open mirror editor
    private void startShaderActivity() {
        // Passes the selected path, isSession false and the size limit to the mirror editor, and
        // logs free memory before starting it.
        int maxSize = Utility.maxSizeForDimension(this, 1, 1500f);
        Intent intent = new Intent(getApplicationContext(),
                MirrorImageActivity.class);
        intent.putExtra("selectedImagePath",
                imageLoader.selectedImagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", maxSize);
        Utility.logFreeMemory(this);
        this.startActivity(intent);
    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; an empty list
     * means no handler.
     */
    public boolean isAvailable(Intent intent) {
        final PackageManager mgr = getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    //open CutEditor=========

    public void openCutEditor() {
        // The old selection is cleared, so onResume continues the cut only if a new uri is set
        // during this visit.
        SingletonHelper.getInstance().selectedUri = null;
        Intent intent = new Intent(this, PhotoCutActivity.class);
        this.startActivity(intent);

        // The CUT flag is set 500 ms after PhotoCutActivity is started. A return to this screen
        // within that window still finds NONE.
        new Handler().postDelayed(() -> {
            pendingAction = PendingAction.CUT;
        }, 500);
    }

    public void sendCutEditor() {
        // Sets the cut-mode flag again, then opens the single-image gallery.
        SingletonHelper.getInstance().isCutMode = true;
        openCollage(true, false, false);
    }

    public void openCollage(boolean isSingleMode, boolean isScrapbook, boolean mShapeEditor) {
        // The gallery fragment is added into gallery_fragment_container, and its options are set
        // on the new fragment before setTipText is called.
        galleryFragment = CollageHelper.addGalleryFragment(this, R.id.gallery_fragment_container, null);
        galleryFragment.setCollageSingleMode(isSingleMode);
        galleryFragment.setIsScrapbook(isScrapbook);
        galleryFragment.setIsShape(mShapeEditor);
        // Scrapbook mode keeps the fragment's own limit; every other mode is capped at
        // MAX_COLLAGE.
        if (!isScrapbook) {
            galleryFragment.setLimitMax(SelectImageFragment.MAX_COLLAGE);
        }

        galleryFragment.setTipText();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the press: it closes, and the activity stays open.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // A visible gallery fragment takes the back press. The activity finishes only when neither
        // the drawer nor the gallery is showing.
        SelectImageFragment galleryFragment = CollageHelper.getGalleryFragment(this);
        if (galleryFragment != null && galleryFragment.isVisible()) {
            // The gallery is visible, let it handle the back press.
            galleryFragment.onBackPressed();
            return;
        }
        finish();
    }


    /**
     * Passes back handling to a visible gallery fragment. Unlike onBackPressed, it never closes
     * the drawer and never finishes the activity.
     */
    public void backToHome() {
        try {
            SelectImageFragment galleryFragment = CollageHelper.getGalleryFragment(this);
            if (galleryFragment != null && galleryFragment.isVisible()) {
                // The gallery is visible, let it handle the back press.
                galleryFragment.onBackPressed();
                return;
            }
        } catch (Exception ex) {
        }

        try {
            SelectImageFragment galleryFragment = CollageHelper.getGalleryFragment(this);
            if (galleryFragment != null && galleryFragment.isVisible()) {
                // The gallery is visible, let it handle the back press.
                galleryFragment.onBackPressed();
                return;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returning the Uri after creating the file
     */
    public Uri getOutputMediaFileUri(int type) {
        // Returns null when the file cannot be made, which leaves EXTRA_OUTPUT null for the
        // camera.
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Returning the file after creating successfully
     */
    public File getOutputMediaFile(int type) {
        // The folder is BuildConfig.PHOTO_PATH_SAVED_PHOTO inside the public Pictures directory.
        // It is created on demand, and a failed mkdirs returns null.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                BuildConfig.PHOTO_PATH_SAVED_PHOTO);
        // Create the storage directory (TrendsBeautyArt) if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(BuildConfig.PHOTO_PATH_SAVED_PHOTO, "Oops! Failed create " + BuildConfig.PHOTO_PATH_SAVED_PHOTO + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Only MEDIA_TYPE_IMAGE yields a path, named IMG_ plus a yyyyMMdd_HHmmss stamp and .jpg.
        // The file itself is not created here, and two captures within the same second get the
        // same name.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch resumes the action that raised the request. Only the first entry of the
        // returned array is checked again, so for a read-plus-write request only read decides. A
        // denial shows a toast.
        if (requestCode == PERMISSION_COLLAGE_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openCollage(false, false, false);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_GALLERY_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_SINGLE_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // This code serves beauty, frames and cut background. isFramesMode alone decides
                // whether scrapbook mode is used.
                if (SingletonHelper.getInstance().isFramesMode)
                    openCollage(true, true, false);
                else
                    openCollage(true, false, false);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_CUT_BACKGROUND_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                handleCutBackground();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_FILTER_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openCollage(true, false, false);
                // The saved filter is applied after the gallery opens, matching the order used in
                // filterEditor.
                SingletonHelper.getInstance().filterMode = filterSaved;
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_CUT_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openCutEditor();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_SCRAPBOOK_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openCollage(false, true, false);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_CAMERA_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Same camera launch as in beautyCamera, now that access is granted.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                // start the image capture Intent
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_MIRROR_EDITOR) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                pickPhotoMirror();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * check storage permissions, plus "Manifest.permission.CAMERA" for beauty camera
     */
    private boolean checkAndRequestPermissions(int reqCode) {

        // Read and write storage are always checked; camera is added only for the camera request
        // code. For example, with read granted and write missing under the filter code, only write
        // is requested.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (reqCode == PERMISSION_CAMERA_EDITOR) {
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }
        }

        // Returns false once a request is raised, so the caller waits for the callback. If raising
        // the request throws, it returns true and the caller proceeds.
        if (!listPermissionsNeeded.isEmpty()) {
            try {
                ActivityCompat.
                        requestPermissions(this, listPermissionsNeeded.toArray
                                (new String[listPermissionsNeeded.size()]), reqCode);
            } catch (Exception ex) {
                return true;
            }
            return false;
        }
        return true;

    }


    /**
     * Starts the mirror flow: pick an image, crop it square, then open the mirror editor.
     */
    public void actionGalleryMirror(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_MIRROR_EDITOR)) {
                // permission has been granted, can do our thing
                pickPhotoMirror();
            }
        } else {
            pickPhotoMirror();
        }
    }

    /**
     * Opens GalleryActivity once storage access is held, or after a grant through the
     * PERMISSION_GALLERY_EDITOR branch.
     */
    public void actionOpenGallery(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(PERMISSION_GALLERY_EDITOR)) {
                // permission has been granted, can do our thing
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    public void actionOpenDrawer(View view) {
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    public void actionOpenShop(View view) {
        // The shop dialog's positive button opens the publisher's store listing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.view_dialog_ad);
        builder.setTitle("Shopping now");
        builder.setMessage("A lot of amazing apps are waiting for you on Play Store.")
                .setCancelable(true)
                .setNegativeButton("CLOSE", (dialogInterface, i) -> {

                })
                .setPositiveButton("SHOP NOW", (dialogInterface, i) -> {
                    PlayStoresHelper.openPlayStore(this, getString(R.string.pub_name));
                })
                .show();
    }

    //=============== Handle mirror Gallery here!
    private void pickPhotoMirror() {
        // ACTION_GET_CONTENT for any image type; the result returns under REQUEST_MIRROR and goes
        // on to the crop step.
        Intent pictureActionIntent = new Intent();
        pictureActionIntent.setType("image/*");
        pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pictureActionIntent, REQUEST_MIRROR);
    }

    private void openGallery() {
        // Starts GalleryActivity directly, not through the gallery fragment that openCollage adds.
        Intent intent = new Intent(this, GalleryActivity.class);
        this.startActivity(intent);
    }
}
