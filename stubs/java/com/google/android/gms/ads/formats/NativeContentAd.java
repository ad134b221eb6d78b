// Stand-in for Google Mobile Ads (AdMob), which is not served here: only the members the app calls.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract NativeAd.Image getLogo();

    public abstract CharSequence getAdvertiser();
}
