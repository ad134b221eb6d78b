package trends.beauty.art.objects;

import org.json.JSONObject;

/**
 * A promotion card. The key is a URL to open or the id of a filter resource.
 */
public class PromotionObject {
    private String photo;
    private String title;
    private String subTitle;
    private String key;

    public PromotionObject(JSONObject jsonObject) {
        photo = jsonObject.optString("photo", "");
        title = jsonObject.optString("title", "");
        subTitle = jsonObject.optString("subTitle", "");
        key = jsonObject.optString("key", "");
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getKey() {
        return key;
    }
}
