/*
 * Lists the sticker assets of one folder under stickers/ in a four-column grid. A tap hands that
 * sticker's asset path to the editor activity's addSticker.
 */
package trends.beauty.art.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import trends.beauty.art.adapter.CustomAdapter;
import trends.beauty.art.helpers.AssetsHelper;
import trends.beauty.art.helpers.SingletonHelper;

/** A grid of the stickers in assets stickers/<folder>; a tap adds one to the editor's picture. */
public class StickerFragment extends Fragment {
    public static StickerFragment newInstance(String folder) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        // The folder travels in the arguments, so the fragment has to be created through
        // newInstance to have one.
        args.putString("folder", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The asset paths are sorted. A missing folder gives an empty grid, not an error.
        String[] paths = AssetsHelper.getListFilesAndFolders(getContext(), "stickers/" + getArguments().getString("folder")).toArray(new String[0]);
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(new CustomAdapter(paths, (parent, view, position, id) -> {
            // A negative position is ignored.
            if (position >= 0) SingletonHelper.getInstance().activityEditor.addSticker(paths[position]);
        }, getContext()));
        return grid;
    }
}
