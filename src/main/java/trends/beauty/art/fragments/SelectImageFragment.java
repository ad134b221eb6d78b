package trends.beauty.art.fragments;

import android.support.v4.app.Fragment;

public class SelectImageFragment extends Fragment {
    public static final int MAX_COLLAGE = 9;

    public void setCollageSingleMode(boolean singleMode) {
    }

    public void setIsScrapbook(boolean isScrapbook) {
    }

    public void setIsShape(boolean isShape) {
    }

    public void setLimitMax(int limitMax) {
    }

    public void setTipText() {
    }

    public void onBackPressed() {
    }
}
