/*
 * A layout that holds a single AdMob medium-rectangle banner and stays hidden until an ad loads.
 * Every constructor runs init, so the SingletonHelper online config must already exist when the
 * view is created or inflated. A Banned ad type skips the ad entirely.
 */
package trends.beauty.art.widget.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.utils.Constants;

public class MediumRectangleBanner extends RelativeLayout{
    public MediumRectangleBanner(Context context) {
        super(context);
        init();
    }

    public MediumRectangleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumRectangleBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The view starts hidden, so a Banned config, a failed load or a slow load shows nothing.
        this.setVisibility(GONE);

        if(SingletonHelper.getInstance().getOnlineConfig().getMainAdType() == Constants.TBAOnlineConstants.AdType.Banned) {
            return;
        }

        //custom construct
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The ad unit id comes from the online config's AdMob banner entry.
        adView.setAdUnitId(SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());

        AdRequest request = new AdRequest.Builder().build();
        addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // This is the only place the view becomes visible.
                MediumRectangleBanner.this.setVisibility(VISIBLE);
                super.onAdLoaded();
            }
        });
        adView.loadAd(request);
    }
}
