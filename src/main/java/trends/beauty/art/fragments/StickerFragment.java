package trends.beauty.art.fragments;

import android.support.v4.app.Fragment;

public class StickerFragment extends Fragment {
    public static StickerFragment newInstance(String folder) {
        return new StickerFragment();
    }
}
