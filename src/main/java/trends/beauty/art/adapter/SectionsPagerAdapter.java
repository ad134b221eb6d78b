/*
 * Turns each folder under the "stickers" asset directory into one pager page holding a
 * StickerFragment for that folder name. The folder order comes from AssetManager.list. Tab titles
 * hide a numeric ordering prefix so that sorting can be controlled by the folder names.
 */
package trends.beauty.art.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.io.IOException;

import trends.beauty.art.fragments.StickerFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Folder names under "stickers", in the order AssetManager.list returned them.
     */
    String[] folders;


    public SectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        try {
            folders = context.getAssets().list("stickers");
        } catch (IOException e) {
            // The exception is only printed, so folders is not assigned when listing fails.
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return StickerFragment.newInstance(folders[position]);
    }

    @Override
    public int getCount() {
        return folders.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String folder = folders[position];
        try {
            // drop a leading order prefix such as "1._" from the folder name
            if (folder.toCharArray()[1] == '.') {
                return folder.substring(3);
            }
        } catch (Exception e) {

        }
        return folder;
    }
}
