package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import trends.beauty.art.R;
import trends.beauty.art.widget.PageIndicator;

/**
 * Binding of activity_main, written by hand: each field is the view of the same id.
 */
public class ActivityMainBinding extends PlainBinding {
    public final View containerCustomAd;
    public final LinearLayout containerNativeHomeAd;
    public final DrawerLayout drawerLayout;
    public final PageIndicator ipi;
    public final PageIndicator ipiTopPromotion;
    public final ImageView ivLogo;
    public final ImageView ivPromotion;
    public final View ivWatermarkTopLeft;
    public final View navView;
    public final View rlDetailCustom;
    public final View rlTopContent;
    public final TextView tvActionCall;
    public final TextView tvAdvertiser;
    public final TextView tvCollection;
    public final TextView tvCollectionTip;
    public final TextView tvHeadline;
    public final TextView tvRateApp;
    public final LinearLayout viewContainerMainAction;
    public final View viewContainerTopPromotion;
    public final View viewSponsored;
    public final LinearLayout viewSponsoredContainer;
    public final ViewPager vpStickers;
    public final ViewPager vpTopPromotion;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        containerCustomAd = root.findViewById(R.id.containerCustomAd);
        containerNativeHomeAd = root.findViewById(R.id.containerNativeHomeAd);
        drawerLayout = root.findViewById(R.id.drawerLayout);
        ipi = root.findViewById(R.id.ipi);
        ipiTopPromotion = root.findViewById(R.id.ipiTopPromotion);
        ivLogo = root.findViewById(R.id.ivLogo);
        ivPromotion = root.findViewById(R.id.ivPromotion);
        ivWatermarkTopLeft = root.findViewById(R.id.ivWatermarkTopLeft);
        navView = root.findViewById(R.id.navView);
        rlDetailCustom = root.findViewById(R.id.rlDetailCustom);
        rlTopContent = root.findViewById(R.id.rlTopContent);
        tvActionCall = root.findViewById(R.id.tvActionCall);
        tvAdvertiser = root.findViewById(R.id.tvAdvertiser);
        tvCollection = root.findViewById(R.id.tvCollection);
        tvCollectionTip = root.findViewById(R.id.tvCollectionTip);
        tvHeadline = root.findViewById(R.id.tvHeadline);
        tvRateApp = root.findViewById(R.id.tvRateApp);
        viewContainerMainAction = root.findViewById(R.id.viewContainerMainAction);
        viewContainerTopPromotion = root.findViewById(R.id.viewContainerTopPromotion);
        viewSponsored = root.findViewById(R.id.viewSponsored);
        viewSponsoredContainer = root.findViewById(R.id.viewSponsoredContainer);
        vpStickers = root.findViewById(R.id.vpStickers);
        vpTopPromotion = root.findViewById(R.id.vpTopPromotion);
    }
}
