package trends.beauty.art.fragments;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

public class EffectFragment extends Fragment {
    public Bitmap setFilterCopy(int index, Bitmap bitmap) {
        return bitmap;
    }

    public Bitmap setBorderCopy(Bitmap bitmap, int index) {
        return bitmap;
    }

    public Bitmap pipelineCopy(Bitmap bitmap, int index) {
        return bitmap;
    }

    public Bitmap filterMultiplyCopy(Bitmap bitmap, int index) {
        return bitmap;
    }

    public void onFilterClick(Object filter) {
    }

    public void onFilterSelected(String name, String data, String data2, String data3, int index, int mode) {
    }
}
