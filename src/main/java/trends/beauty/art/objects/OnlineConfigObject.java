/*
 * Holds the remote configuration for ads, promotions and downloadable sticker and filter
 * resources, parsed from one JSON string. loadDataFromJson resets every field through init, then
 * reads each key in its own try block, so a missing or malformed key keeps the default set by
 * init. The per-app ad settings are resolved lazily by getIdAdObject. It picks the idAds entry
 * matching the running app's package name, fills its blanks from the top-level values and caches
 * the result. The ad-type getters read from that cached entry, not from the top-level fields.
 */
package trends.beauty.art.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import trends.beauty.art.MainBaseApplication;
import trends.beauty.art.utils.Constants;

public class OnlineConfigObject {

    /**
     * Package names whose app gets every ad type forced to Banned by getIdAdObject.
     */
    private ArrayList<String> adByBanned;
    /**
     * Top-level ad types; they only show through when the matching per-app entry has none or
     * Default.
     */
    private Constants.TBAOnlineConstants.AdType mainAdType;
    private Constants.TBAOnlineConstants.AdType homePageAdType;
    private AppAdObject homePageAppAdObject;

    private boolean adsCollectionEnable;
    private ArrayList<CollectionObject> adsCollection;
    private ArrayList<PromotionObject> listPromotion;

    private boolean showAdLabel;
    /**
     * Editor banner mode; parsing only accepts 0, 1 or 2, and it fills a per-app entry whose own
     * value is negative.
     */
    private int showEditorBanner;
    /**
     * Copied from the caller's flag, not from whether parsing succeeded.
     */
    private boolean isLoadOnlineConfigSuccessful;
    private ArrayList<IdAdObject> idAds;

    private ArrayList<ResStickerObject> resStickerObjects;
    private ArrayList<ResFilterObject> resFilterObjects;
    /**
     * Cached result of getIdAdObject; null means not yet resolved, and init resets it so each new
     * load is resolved again.
     */
    private IdAdObject idAdObject;

    public OnlineConfigObject() {
        init();
    }

    /**
     * Sets every field to its default; loadDataFromJson calls it first so a second load does not
     * append to the lists of the first.
     */
    private void init() {
        adByBanned = new ArrayList<>();
        mainAdType = Constants.TBAOnlineConstants.AdType.Default;
        homePageAdType = Constants.TBAOnlineConstants.AdType.Default;
        homePageAppAdObject = new AppAdObject();
        listPromotion = new ArrayList<>();

        adsCollectionEnable = false;
        adsCollection = new ArrayList<>();

        showAdLabel = true;
        showEditorBanner = 1;
        idAds = new ArrayList<>();

        resStickerObjects = new ArrayList<>();
        resFilterObjects = new ArrayList<>();

        idAdObject = null;
    }

    /**
     * An invalid jString makes the JSONObject constructor throw, which the outer catch swallows,
     * leaving every default from init.
     */
    public void loadDataFromJson(String jString, boolean isSuccess) {
        init();
        isLoadOnlineConfigSuccessful = isSuccess;
        try {
            JSONObject jsonObject = new JSONObject(jString);

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("adByBanned");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        adByBanned.add(jsonArray.getString(i));
                    }
                }
            } catch (Exception ignored) {

            }

            try {
                String sMainAdType = jsonObject.getString("mainAdType");
                // Matching ignores case and works by substring, checked in the order Default,
                // AdMob, FAN; "AdMob_v2" becomes AdMob, and a string naming none of them keeps
                // Default.
                if (sMainAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.Default.name().toLowerCase())) {
                    mainAdType = Constants.TBAOnlineConstants.AdType.Default;
                } else if (sMainAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.AdMob.name().toLowerCase())) {
                    mainAdType = Constants.TBAOnlineConstants.AdType.AdMob;
                } else if (sMainAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.FAN.name().toLowerCase())) {
                    mainAdType = Constants.TBAOnlineConstants.AdType.FAN;
                }
            } catch (Exception ignored) {

            }

            try {
                String sHomePageAdType = jsonObject.getString("homePageAdType");
                // Same substring matching as for mainAdType.
                if (sHomePageAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.Default.name().toLowerCase())) {
                    homePageAdType = Constants.TBAOnlineConstants.AdType.Default;
                } else if (sHomePageAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.AdMob.name().toLowerCase())) {
                    homePageAdType = Constants.TBAOnlineConstants.AdType.AdMob;
                } else if (sHomePageAdType.toLowerCase().contains(Constants.TBAOnlineConstants.AdType.FAN.name().toLowerCase())) {
                    homePageAdType = Constants.TBAOnlineConstants.AdType.FAN;
                }
            } catch (Exception ignored) {

            }

            try {
                homePageAppAdObject.loadDataFromJson(jsonObject.getJSONObject("homePageAppAdObject").toString());
            } catch (Exception ignored) {

            }

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("promotion");
                if (jsonArray != null) {
                    // The list is replaced only once the array is found; a bad element ends the
                    // loop, keeping the elements added before it.
                    listPromotion = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        listPromotion.add(new PromotionObject(jsonArray.getJSONObject(i)));
                    }
                }
            } catch (Exception ignored) {

            }

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("adsCollection");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element has its own try, so a malformed entry is skipped and later
                        // ones are still read.
                        try {
                            CollectionObject collectionObject = new CollectionObject();
                            collectionObject.loadDataFromJson(jsonArray.getJSONObject(i).toString());
                            adsCollection.add(collectionObject);
                        } catch (Exception ignored) {

                        }
                    }
                }

                // These two flags share the try with adsCollection, so if that array is missing
                // the throw skips them and they keep false and true. parseBoolean yields true only
                // for the text "true" in any case, so "1" gives false.
                adsCollectionEnable = Boolean.parseBoolean(jsonObject.getString("adsCollectionEnable"));
                showAdLabel = Boolean.parseBoolean(jsonObject.getString("showAdLabel"));
            } catch (Exception ignored) {

            }

            try {
                String show = jsonObject.getString("showEditorBanner");
                // Any value other than "0", "1" or "2" keeps the default 1.
                if (show.equals("0")) {
                    showEditorBanner = 0;
                } else if (show.equals("1")) {
                    showEditorBanner = 1;
                } else if (show.equals("2")) {
                    showEditorBanner = 2;
                }
            } catch (Exception ignored) {

            }

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("idAds");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Per-element try, as for adsCollection, so one bad entry does not drop
                        // the rest.
                        try {
                            IdAdObject idAdObject = new IdAdObject();
                            idAdObject.loadDataFromJson(jsonArray.getJSONObject(i).toString());
                            idAds.add(idAdObject);
                        } catch (Exception ignored) {

                        }
                    }
                }
            } catch (Exception ignored) {

            }

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("resSticker");
                // The list is replaced before the loop, so a failing element leaves only the
                // stickers read before it.
                resStickerObjects = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    resStickerObjects.add(new ResStickerObject(jsonArray.getJSONObject(i)));
                }
            } catch (Exception ignored) {

            }

            // This key has no inner try; an error here goes to the outer catch, and as it is the
            // last key nothing else is skipped. The list was already reset by init, and a failing
            // element keeps the filters added before it.
            JSONArray jsonArray = jsonObject.getJSONArray("resFilter");
            resFilterObjects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                resFilterObjects.add(new ResFilterObject(jsonArray.getJSONObject(i)));
            }
        } catch (Exception ignored) {

        }
    }

    public boolean isLoadOnlineConfigSuccessful() {
        return isLoadOnlineConfigSuccessful;
    }

    /**
     * Reads from the resolved per-app entry, so the top-level homePageAdType only applies when
     * that entry had none or Default.
     */
    public Constants.TBAOnlineConstants.AdType getHomePageAdType() {
        return getIdAdObject().getHomePageAdType();
    }

    public AppAdObject getHomePageAppAdObject() {
        return homePageAppAdObject;
    }


    public Constants.TBAOnlineConstants.AdType getMainAdType() {
        return getIdAdObject().getMainAdType();
    }

    /**
     * Resolves once and caches: takes the first idAds entry whose package name equals the app's,
     * or a new empty IdAdObject, then fills its gaps from the top-level settings. Later changes to
     * the top-level fields do not reach the cached entry until loadDataFromJson clears it.
     */
    public IdAdObject getIdAdObject() {
        if (idAdObject == null) {
            for (IdAdObject idAd : idAds) {
                if (idAd.getPackageName().equals(MainBaseApplication.getInstance().getPackageName())) {
                    idAdObject = idAd;
                    break;
                }
            }

            if (idAdObject == null) {
                idAdObject = new IdAdObject();
            }

            // Fill missing ids and settings with the global defaults
            if (idAdObject.getBannerAdMob() == null || idAdObject.getBannerAdMob().length() < 2) {
                // A value counts as missing when null or shorter than two characters, so "" or "x"
                // is replaced as well.
                idAdObject.setBannerAdMob("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            if (idAdObject.getInterstitialAdMob() == null || idAdObject.getInterstitialAdMob().length() < 2) {
                idAdObject.setInterstitialAdMob("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
            }
            // Only the AdMob banner and interstitial get non-empty defaults; the remaining ids
            // fall back to empty strings.
            if (idAdObject.getRewardedVideoAdMob() == null || idAdObject.getRewardedVideoAdMob().length() < 2) {
                idAdObject.setRewardedVideoAdMob("");
            }
            if (idAdObject.getNativeAdMob() == null || idAdObject.getNativeAdMob().length() < 2) {
                idAdObject.setNativeAdMob("");
            }
            if (idAdObject.getBannerFAN() == null || idAdObject.getBannerFAN().length() < 2) {
                idAdObject.setBannerFAN("");
            }
            if (idAdObject.getInterstitialFAN() == null || idAdObject.getInterstitialFAN().length() < 2) {
                idAdObject.setInterstitialFAN("");
            }
            if (idAdObject.getNativeFAN() == null || idAdObject.getNativeFAN().length() < 2) {
                idAdObject.setNativeFAN("");
            }

            // A negative per-app value means unset and takes the top-level showEditorBanner.
            if (idAdObject.getShowEditorBanner() < 0) {
                idAdObject.setShowEditorBanner(showEditorBanner);
            }

            // Null or Default in the entry means unset; the top-level type, which may itself be
            // Default, takes its place.
            if (idAdObject.getHomePageAdType() == null || idAdObject.getHomePageAdType() == Constants.TBAOnlineConstants.AdType.Default) {
                idAdObject.setHomePageAdType(homePageAdType);
            }

            if (idAdObject.getMainAdType() == null || idAdObject.getMainAdType() == Constants.TBAOnlineConstants.AdType.Default) {
                idAdObject.setMainAdType(mainAdType);
            }

            if (idAdObject.getShowEditorBanner() == -1) {
                idAdObject.setShowEditorBanner(showEditorBanner);
            }

            // Runs last so a banned app overrides every value set above: both types become Banned
            // and the editor banner is turned off with 0.
            if (isBannedApp()) {
                idAdObject.setHomePageAdType(Constants.TBAOnlineConstants.AdType.Banned);
                idAdObject.setMainAdType(Constants.TBAOnlineConstants.AdType.Banned);
                idAdObject.setShowEditorBanner(0);
            }
        }

        return idAdObject;
    }

    /**
     * Exact, case-sensitive match of the app's package name against adByBanned; an empty list
     * gives false.
     */
    public boolean isBannedApp() {
        for (String s : adByBanned) {
            if (s.equals(MainBaseApplication.getInstance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Getters return the internal lists themselves, so changes made by callers show up here.
     */
    public ArrayList<PromotionObject> getListPromotion() {
        return listPromotion;
    }

    public ArrayList<CollectionObject> getAdsCollection() {
        return adsCollection;
    }

    public ArrayList<ResStickerObject> getResStickerObjects() {
        return resStickerObjects;
    }

    public ArrayList<ResFilterObject> getResFilterObjects() {
        return resFilterObjects;
    }

    public boolean isAdsCollectionEnable() {
        return adsCollectionEnable;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }
}
