package trends.beauty.art.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the side pages of the pager scaled down and faded, the centre page at full size.
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    public CustPagerTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * offset);
    }
}
