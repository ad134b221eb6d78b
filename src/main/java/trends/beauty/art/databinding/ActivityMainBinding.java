/*
 * Holds public references to the main layout's views, named after their ids, for the activity to
 * use. The constructor assigns none of these fields itself and only passes the component and the
 * root view on to PlainBinding.
 */
package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import trends.beauty.art.widget.PageIndicator;

/**
 * Binding of activity_main, written by hand: each field is bound to the view of the same id.
 */
public class ActivityMainBinding extends PlainBinding {
    public View containerCustomAd;
    public LinearLayout containerNativeHomeAd;
    public DrawerLayout drawerLayout;
    public PageIndicator ipi;
    public PageIndicator ipiTopPromotion;
    public ImageView ivLogo;
    public ImageView ivPromotion;
    public View ivWatermarkTopLeft;
    public View navView;
    public View rlDetailCustom;
    public View rlTopContent;
    public TextView tvActionCall;
    public TextView tvAdvertiser;
    public TextView tvCollection;
    public TextView tvCollectionTip;
    public TextView tvHeadline;
    public TextView tvRateApp;
    public LinearLayout viewContainerMainAction;
    public View viewContainerTopPromotion;
    public View viewSponsored;
    public LinearLayout viewSponsoredContainer;
    public ViewPager vpStickers;
    public ViewPager vpTopPromotion;

    /**
     * DataBinderMapper calls this with the inflated root when the layout id is activity_main.
     */
    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
