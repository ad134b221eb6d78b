/*
 * Shared keys and switches for the online ad configuration, the shop features and the saved user
 * settings. AdType's Banned value is what the banner view checks to skip loading ads.
 */
package trends.beauty.art.utils;

public class Constants {

    //CONFIG START
    //for online feature
    public static String TBA_ONLINE_SAVED = "TBA_ONLINE_SAVED";
    public static class TBAOnlineConstants {
        public static final String AD_TYPE_FAN = "fan";
        public static final String AD_TYPE_ADMOB = "admob";
        public static final String AD_TYPE_DEFAULT = "default";

        public enum AdType {
            Default,
            FAN,
            AdMob,
            Banned,
        }
    }

    //for shop
    public static boolean FEATURE_SHOP_ENABLE;
    /**
     * Both shop flags copy FEATURE_SHOP_ENABLE once, when the class loads, when it is still false.
     * Setting FEATURE_SHOP_ENABLE later leaves these two unchanged.
     */
    public static boolean FEATURE_SHOP_FRAME_ENABLE = FEATURE_SHOP_ENABLE;
    public static boolean FEATURE_SHOP_OVERLAY_ENABLE = FEATURE_SHOP_ENABLE;
    //CONFIG END


    public class SettingConstants {
        public static final String PREF_SETTING_PHOTO_FROM_GALLERY = "PREF_SETTING_PHOTO_FROM_GALLERY";
        public static final String PREF_SETTING_PHOTO_IS_PNG = "PREF_SETTING_PHOTO_IS_PNG";
    }
}
