/*
 * Describes one downloadable filter resource built from a JSON object. ResObject reads the shared
 * keys, and this class adds a size and a color and derives the demo path from the link; link "f1/"
 * gives demo "f1/demo/".
 */
package trends.beauty.art.objects;

import android.graphics.Color;

import org.json.JSONObject;

public class ResFilterObject extends ResObject {

    private int size;
    private int color;
    private String demo;

    public ResFilterObject(JSONObject jsonObject) {
        super(jsonObject);
        try {
            // A missing or non-integer size gives 0, and a color that Color.parseColor rejects
            // gives white.
            size = Integer.parseInt(jsonObject.getString("size"));
        } catch (Exception ignored) {
            size = 0;
        }

        try {
            color = Color.parseColor(jsonObject.getString("color"));
        } catch (Exception ignored) {
            color = Color.WHITE;
        }

        demo = getLink() + "demo/";
    }

    @Override
    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String getDemo() {
        return demo;
    }

    @Override
    public String getTypeName() {
        return getTypeNameStatic();
    }

    /**
     * Lets callers get the "Filters" label without an instance; getTypeName returns the same
     * value.
     */
    public static String getTypeNameStatic() {
        return "Filters";
    }

}
