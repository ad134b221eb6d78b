/*
 * Base for downloadable resources read from a JSON object. Each key is read in its own try, so a
 * missing one keeps its default, an empty string or a price of 0. The cover and data paths are
 * built by appending to link with no separator, so link "r/" gives "r/cover" and "r/data", while
 * "r" gives "rcover".
 */
package trends.beauty.art.objects;

import org.json.JSONObject;

public abstract class ResObject {

    private String id = "";
    private String name = "";
    private String link = "";
    private int price;
    private String feature = "";
    private String zip;

    public ResObject(JSONObject jsonObject) {
        try {
            id = jsonObject.getString("id");
        } catch (Exception ignored) {

        }

        try {
            name = jsonObject.getString("name");
        } catch (Exception ignored) {

        }

        try {
            link = jsonObject.getString("link");
        } catch (Exception ignored) {

        }

        try {
            price = Integer.parseInt(jsonObject.getString("price"));
        } catch (Exception ignored) {
            price = 0;
        }

        feature = link + "cover";
        zip = link + "data";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFeature() {
        return feature;
    }

    public String getLink() {
        return link;
    }

    public int getPrice() {
        return price;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Subclasses supply the size, the demo path and the type label.
     */
    public abstract int getSize();

    public abstract String getDemo();

    public abstract String getTypeName();
}
