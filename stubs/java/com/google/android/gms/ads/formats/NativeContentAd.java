// Stand-in for Google Mobile Ads (AdMob), which is not served here: only the members the app calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract NativeAd.Image getLogo();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getAdvertiser();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getBody();

    public abstract List<NativeAd.Image> getImages();

    public abstract VideoController getVideoController();
}
