package android.databinding;

import android.view.View;

import trends.beauty.art.R;
import trends.beauty.art.databinding.ActivityGalleryBinding;
import trends.beauty.art.databinding.ActivityMainBinding;

/**
 * Maps the app's layouts to their bindings; DataBindingUtil loads it by this name. Written by hand,
 * as the data binding compiler would write it.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        } else if (layoutId == R.layout.activity_gallery) {
            return new ActivityGalleryBinding(component, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/activity_main_0".equals(tag)) return R.layout.activity_main;
        if ("layout/activity_gallery_0".equals(tag)) return R.layout.activity_gallery;
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
