/*
 * Holds ad unit ids and ad settings parsed from one JSON object string. loadDataFromJson first
 * resets every field with init, so values from an earlier load never remain. Each key is then read
 * in its own try block, so a missing or bad key keeps its default without stopping the others.
 * mainAdType is the exception: it is read last, outside its own try block.
 */
package trends.beauty.art.objects;

import org.json.JSONObject;

import trends.beauty.art.utils.Constants.TBAOnlineConstants.AdType;

import static trends.beauty.art.utils.Constants.TBAOnlineConstants.AD_TYPE_ADMOB;
import static trends.beauty.art.utils.Constants.TBAOnlineConstants.AD_TYPE_DEFAULT;
import static trends.beauty.art.utils.Constants.TBAOnlineConstants.AD_TYPE_FAN;

public class IdAdObject {
    private String packageName;

    private String bannerAdMob;
    private String interstitialAdMob;
    private String rewardedVideoAdMob;
    private String nativeAdMob;

    private String bannerFAN;
    private String interstitialFAN;
    private String nativeFAN;

    /**
     * -1 means the key was absent or was not exactly "0", "1" or "2".
     */
    private int showEditorBanner;

    private AdType mainAdType;
    private AdType homePageAdType;

    /**
     * Defaults to 0. It can be set only by loadDataFromJson, because there is no setter.
     */
    private int unofficial;

    public IdAdObject() {
        init();
    }

    private void init(){
        packageName = "";

        bannerAdMob = "";
        interstitialAdMob = "";
        rewardedVideoAdMob = "";
        nativeAdMob = "";

        bannerFAN = "";
        interstitialFAN = "";
        nativeFAN = "";

        showEditorBanner = -1;

        mainAdType = AdType.Default;
        homePageAdType = AdType.Default;

        unofficial = 0;

    }

    public void loadDataFromJson(String inJSonData) {
        // Resets first, so a partial JSON leaves missing keys at their defaults rather than at
        // earlier values.
        init();
        try {
            // If the input is not valid JSON, for example "", this constructor throws. The outer
            // catch then leaves every field at its init value.
            JSONObject jsonObject = new JSONObject(inJSonData);
            try {
                // getString throws when the key is absent. The exception is ignored and the field
                // stays "".
                packageName = jsonObject.getString("packageName");
            } catch (Exception ignored) {
            }

            try {
                bannerAdMob = jsonObject.getString("bannerAdMob");
            } catch (Exception ignored) {
            }
            try {
                interstitialAdMob = jsonObject.getString("interstitialAdMob");
            } catch (Exception ignored) {
            }
            try {
                rewardedVideoAdMob = jsonObject.getString("rewardedVideoAdMob");
            } catch (Exception ignored) {
            }
            try {
                nativeAdMob = jsonObject.getString("nativeAdMob");
            } catch (Exception ignored) {
            }

            try {
                bannerFAN = jsonObject.getString("bannerFAN");
            } catch (Exception ignored) {
            }
            try {
                interstitialFAN = jsonObject.getString("interstitialFAN");
            } catch (Exception ignored) {
            }
            try {
                nativeFAN = jsonObject.getString("nativeFAN");
            } catch (Exception ignored) {
            }

            try {
                // A value that does not parse as an integer, such as "yes", leaves unofficial at
                // 0.
                unofficial = Integer.parseInt(jsonObject.getString("unofficial"));
            } catch (Exception ignored) {
            }

            try {
                String value = jsonObject.getString("showEditorBanner");
                // Only the exact strings are accepted. " 1" or "3" leaves the default -1.
                if (value.equals("0")) {
                    showEditorBanner = 0;
                } else if (value.equals("1")) {
                    showEditorBanner = 1;
                } else if (value.equals("2")) {
                    showEditorBanner = 2;
                }
            } catch (Exception ignored) {
            }

            try {
                String value = jsonObject.getString("homePageAdType");
                // The value is lower-cased and tested by substring against the constants in this
                // order, and the first match wins. A value matching none keeps Default.
                if(value.toLowerCase().contains(AD_TYPE_DEFAULT)) {
                    homePageAdType = AdType.Default;
                } else if(value.toLowerCase().contains(AD_TYPE_ADMOB)) {
                    homePageAdType = AdType.AdMob;
                } else if(value.toLowerCase().contains(AD_TYPE_FAN)) {
                    homePageAdType = AdType.FAN;
                }
            } catch (Exception ignored) {
            }

            // There is no inner try here. A missing key throws into the outer catch, which leaves
            // mainAdType at Default. Since this is the last read, no other field is skipped.
            String value = jsonObject.getString("mainAdType");
            if(value.toLowerCase().contains(AD_TYPE_DEFAULT)) {
                mainAdType = AdType.Default;
            } else if(value.toLowerCase().contains(AD_TYPE_ADMOB)) {
                mainAdType = AdType.AdMob;
            } else if(value.toLowerCase().contains(AD_TYPE_FAN)) {
                mainAdType = AdType.FAN;
            }
        } catch (Exception ignored) {
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBannerAdMob() {
        return bannerAdMob;
    }

    public void setBannerAdMob(String bannerAdMob) {
        this.bannerAdMob = bannerAdMob;
    }

    public String getInterstitialAdMob() {
        return interstitialAdMob;
    }

    public void setInterstitialAdMob(String interstitialAdMob) {
        this.interstitialAdMob = interstitialAdMob;
    }

    public String getRewardedVideoAdMob() {
        return rewardedVideoAdMob;
    }

    public void setRewardedVideoAdMob(String rewardedVideoAdMob) {
        this.rewardedVideoAdMob = rewardedVideoAdMob;
    }

    public String getNativeAdMob() {
        return nativeAdMob;
    }

    public void setNativeAdMob(String nativeAdMob) {
        this.nativeAdMob = nativeAdMob;
    }

    public String getBannerFAN() {
        return bannerFAN;
    }

    public void setBannerFAN(String bannerFAN) {
        this.bannerFAN = bannerFAN;
    }

    public String getInterstitialFAN() {
        return interstitialFAN;
    }

    public void setInterstitialFAN(String interstitialFAN) {
        this.interstitialFAN = interstitialFAN;
    }

    public String getNativeFAN() {
        return nativeFAN;
    }

    public void setNativeFAN(String nativeFAN) {
        this.nativeFAN = nativeFAN;
    }

    /**
     * Returns -1 when the setting was absent or unrecognised; otherwise 0, 1 or 2.
     */
    public int getShowEditorBanner() {
        return showEditorBanner;
    }

    public void setShowEditorBanner(int showEditorBanner) {
        this.showEditorBanner = showEditorBanner;
    }

    public AdType getMainAdType() {
        return mainAdType;
    }

    public void setMainAdType(AdType mainAdType) {
        this.mainAdType = mainAdType;
    }

    public AdType getHomePageAdType() {
        return homePageAdType;
    }

    public void setHomePageAdType(AdType homePageAdType) {
        this.homePageAdType = homePageAdType;
    }

    public int getUnofficial() {
        return unofficial;
    }

}
