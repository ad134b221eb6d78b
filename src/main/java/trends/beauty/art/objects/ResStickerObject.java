/*
 * Describes one downloadable sticker resource with the same parsing as a filter: size falls back
 * to 0, color falls back to white when Color.parseColor rejects it, the demo path is link plus
 * "demo/", and the type label is "Stickers".
 */
package trends.beauty.art.objects;

import android.graphics.Color;

import org.json.JSONObject;

public class ResStickerObject extends ResObject {

    private int size;
    private int color;
    private String demo;

    public ResStickerObject(JSONObject jsonObject) {
        super(jsonObject);
        try {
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
        return "Stickers";
    }
}
