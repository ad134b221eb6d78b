/*
 * Builds the promotion pager once, at construction, with one PromotionFragment per entry in the
 * online config held by SingletonHelper. Each fragment gets its index and its promotion object
 * through direct field assignment. Later config changes are not reflected, because the fragment
 * list is fixed when the adapter is created.
 */
package trends.beauty.art.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import trends.beauty.art.fragments.PromotionFragment;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.PromotionObject;

public class PromotionAdapter extends FragmentPagerAdapter {
    List<PromotionFragment> list = new ArrayList<>();

    public PromotionAdapter(FragmentManager fm) {
        super(fm);
        ArrayList<PromotionObject> listPromotion = SingletonHelper.getInstance().getOnlineConfig().getListPromotion();
        for (int i = 0; i < listPromotion.size(); i++) {
            PromotionFragment fragment = new PromotionFragment();
            // The fragment's own index matches its pager position.
            fragment.pos = i;
            fragment.promotionObject = listPromotion.get(i);
            list.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
