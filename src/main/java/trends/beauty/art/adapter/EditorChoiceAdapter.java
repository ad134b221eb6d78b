package trends.beauty.art.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import trends.beauty.art.fragments.EditorChoiceFragment;
import trends.beauty.art.helpers.AssetsHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.OnlineConfigObject;

/**
 * One page per collection app when MainActivity shows the app collection, else per online filter
 * when it shows filters, else per offline pack in assets "filters/".
 */
public class EditorChoiceAdapter extends FragmentPagerAdapter {
    private final List<Object> items = new ArrayList<>();

    public EditorChoiceAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The same conditions as MainActivity.loadAppsCollection.
        OnlineConfigObject onlineConfigObj = SingletonHelper.getInstance().getOnlineConfig();
        if (onlineConfigObj.isAdsCollectionEnable() && onlineConfigObj.getAdsCollection().size() > 2) {
            items.addAll(onlineConfigObj.getAdsCollection());
        } else if (onlineConfigObj.getResFilterObjects().size() > 2) {
            items.addAll(onlineConfigObj.getResFilterObjects());
        } else {
            items.addAll(AssetsHelper.getListFilesAndFolders(context, "filters"));
        }
    }

    @Override
    public Fragment getItem(int position) {
        EditorChoiceFragment fragment = new EditorChoiceFragment();
        fragment.item = items.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
