// Stand-in for Google Mobile Ads (AdMob), which is not served here: only the members the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getBody();

    public abstract List<Image> getImages();

    public abstract VideoController getVideoController();
}
