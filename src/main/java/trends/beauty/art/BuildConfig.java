package trends.beauty.art;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tba.selfie.photo.collage.maker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "r001SelfiePhotoCollageMaker";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.2.181023";
  public static final boolean ENABLE_MODE_BEAUTY = true;
  public static final boolean ENABLE_MODE_COLLAGE = true;
  public static final boolean ENABLE_MODE_CUT = true;
  public static final boolean ENABLE_MODE_MIRROR = true;
  public static final String PHOTO_PATH_SAVED_PHOTO = "TrendsBeautyArt";
  public static final String PHOTO_PATH_CUT_PHOTO = "BeatyArtCut";
  public static final String CONFIG_ONLINE_URL = System.getProperty("tba.config.url", "https://config.example/appconfig/master/online.json");
  public static final String ADS_ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
  public static final String ADS_ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
  public static final String ADS_ADMOB_NATIVE_ID = "";
  public static final String ADS_ADMOB_REWARDED_VIDEO_ID = "";
  public static final String ADS_FAN_BANNER_ID = "";
  public static final String ADS_FAN_INTERSTITIAL_ID = "";
  public static final String ADS_FAN_NATIVE_ID = "";
}
