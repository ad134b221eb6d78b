/*
 * Keeps a single photo picker per activity, found again by its fragment tag.
 */
package trends.beauty.art.helpers;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import trends.beauty.art.fragments.SelectImageFragment;

public class CollageHelper {
    private static final String GALLERY_FRAGMENT_TAG = "myGalleryFragmentTag";

    /**
     * Adds the photo picker to the container, or reuses the one already there, and runs the
     * transaction at once.
     */
    public static SelectImageFragment addGalleryFragment(AppCompatActivity activity, int containerId, Fragment parent) {
        // Looking the fragment up by tag first means a second call returns the existing picker
        // rather than stacking another one.
        SelectImageFragment fragment = getGalleryFragment(activity);
        if (fragment == null) {
            fragment = new SelectImageFragment();
            // commitNow adds the fragment before returning, so the caller can configure it and
            // getGalleryFragment can find it at once.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(containerId, fragment, GALLERY_FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    public static SelectImageFragment getGalleryFragment(AppCompatActivity activity) {
        return (SelectImageFragment) activity.getSupportFragmentManager().findFragmentByTag(GALLERY_FRAGMENT_TAG);
    }
}
