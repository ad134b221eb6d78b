/*
 * Holds one advertised app parsed from a JSON string. Each field starts as "" and has a getter.
 */
package trends.beauty.art.objects;

import org.json.JSONObject;

/**
 * An app to advertise. Each key is read on its own, so a missing key leaves that field "".
 */
public class AppAdObject {
    private String appId = "";
    private String appName = "";
    private String appUrl = "";
    private String link = "";
    private String featureUrl = "";
    private String iconUrl = "";
    private String description = "";

    public void loadDataFromJson(String inJSonData) {
        try {
            // Text that is not valid JSON throws here, is caught, and leaves every field as it
            // was.
            JSONObject json = new JSONObject(inJSonData);
            // The current value is the fallback, so loading again into the same object keeps
            // earlier values for any key that the new JSON lacks.
            appId = json.optString("appId", appId);
            appName = json.optString("appName", appName);
            appUrl = json.optString("appUrl", appUrl);
            link = json.optString("link", link);
            featureUrl = json.optString("featureUrl", featureUrl);
            iconUrl = json.optString("iconUrl", iconUrl);
            description = json.optString("description", description);
        } catch (Exception ignored) {
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getLink() {
        return link;
    }

    public String getFeatureUrl() {
        return featureUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }
}
