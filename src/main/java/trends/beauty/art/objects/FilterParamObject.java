package trends.beauty.art.objects;

/**
 * The chosen filter row and the blend mode (a SingletonHelper MODE_*) its layers use.
 */
public class FilterParamObject {
    private int position;
    private int mode;

    public FilterParamObject(int position, int mode) {
        this.position = position;
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }
}
