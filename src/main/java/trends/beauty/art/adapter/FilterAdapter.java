/*
 * Lists the variants of one filter group and forwards the chosen variant's data files to
 * EffectFragment. The group is either a File folder on storage or a String path in the assets, and
 * each has data, data2, data3 and demo subfolders. The constructor reads these into parallel lists
 * that share one index. Each row shows the demo image at its index, and a tap stores that index as
 * the selection, rebinds every row to move the highlight, and calls onFilterSelected with the
 * three data paths for that index.
 */
package trends.beauty.art.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import trends.beauty.art.R;
import trends.beauty.art.fragments.EffectFragment;
import trends.beauty.art.helpers.AssetsHelper;
import trends.beauty.art.helpers.ResourceHelper;
import trends.beauty.art.objects.FilterParamObject;

@SuppressLint("InflateParams")
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    Context context;
    ArrayList<File> filterFiles;
    ArrayList<File> filterFiles2;
    ArrayList<File> filterFiles3;
    ArrayList<File> filterDemo;

    /**
     * Asset-mode counterparts of the lists above; they stay null in File mode, and the File lists
     * stay null in asset mode.
     */
    ArrayList<String> sfilterFiles;
    ArrayList<String> sfilterFiles2;
    ArrayList<String> sfilterFiles3;
    ArrayList<String> sfilterDemo;

    EffectFragment effectFragment;
    Object fileFilter;
    FilterParamObject filterParamObject;
    private int selectedIndex;
    RecyclerView recycleView;
    View selectedListItem;
    int colorDefault;
    int colorSelected;

    public FilterAdapter(Context context, EffectFragment effectFragment, Object fileFilter, FilterParamObject filterParamObject) {
        this.context = context;
        this.effectFragment = effectFragment;
        this.fileFilter = fileFilter;
        this.filterParamObject = filterParamObject;
        if (fileFilter instanceof File) {
            File file = (File) fileFilter;
            filterFiles = ResourceHelper.getResFiles(file.getPath() + "/data");
            filterFiles2 = ResourceHelper.getResFiles(file.getPath() + "/data2");
            filterFiles3 = ResourceHelper.getResFiles(file.getPath() + "/data3");
            filterDemo = ResourceHelper.getResFiles(file.getPath() + "/demo");

            // Index 0 in every list is a null entry, so row 0 shows the fallback thumbnail and
            // sends null paths; real entries start at index 1.
            filterFiles.add(0, null);
            filterFiles2.add(0, null);
            filterFiles3.add(0, null);
            filterDemo.add(0, null);

            // data2 and data3 are padded with nulls up to the length of data so the click handler
            // can read them at any row index; for example, 5 data files and 2 data2 files become
            // lists of 6 and 3, and data2 then gets 3 nulls to reach 6.
            for (int i = filterFiles2.size(); i < filterFiles.size(); i++) {
                filterFiles2.add(null);
            }

            for (int i = filterFiles3.size(); i < filterFiles.size(); i++) {
                filterFiles3.add(null);
            }
        } else {
            String file = (String) fileFilter;
            sfilterFiles = AssetsHelper.getListFilesAndFolders(context, file + "/data");
            sfilterFiles2 = AssetsHelper.getListFilesAndFolders(context, file + "/data2");
            sfilterFiles3 = AssetsHelper.getListFilesAndFolders(context, file + "/data3");
            sfilterDemo = AssetsHelper.getListFilesAndFolders(context, file + "/demo");

            sfilterFiles.add(0,null);
            sfilterFiles2.add(0,null);
            sfilterFiles3.add(0,null);
            sfilterDemo.add(0,null);

            for (int i = sfilterFiles2.size(); i < sfilterFiles.size(); i++) {
                sfilterFiles2.add(null);
            }

            for (int i = sfilterFiles3.size(); i < sfilterFiles.size(); i++) {
                sfilterFiles3.add(null);
            }
        }
        colorDefault = R.color.d_while;
        colorSelected = R.color.primary;
        // The starting highlight is the position held in the filter parameters, matched against
        // row indexes that include the leading null row at 0.
        selectedIndex = filterParamObject.getPosition();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recycleView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.render(position);
        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(colorSelected);
        } else {
            holder.itemView.setBackgroundResource(colorDefault);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the data list, leading null included; the demo list may be
        // shorter, which render handles.
        if (filterFiles != null) {
            return filterFiles.size();
        } else {
            return sfilterFiles.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView filterImage;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            filterImage = itemView.findViewById(R.id.filterImage);
            view = itemView;
        }

        public void render(int position) {
            if (filterFiles != null) {
                try {
                    // The tag holds the bind-time position, so the shared listener knows which row
                    // was tapped. Both are set first, so a row without a demo stays clickable.
                    view.setTag(position);
                    view.setOnClickListener(onClickListener);
                    // demo is not padded like data2 and data3, so an index past its end throws
                    // IndexOutOfBoundsException and the catch shows the fallback thumbnail.
                    File iconFile = filterDemo.get(position);
                    if (iconFile == null) {
                        filterImage.setImageResource(R.drawable.effect_0_thumb);
                    } else {
                        Picasso.with(context).load(iconFile).into(filterImage);
                    }
                } catch (Exception e) {
                    filterImage.setImageResource(R.drawable.effect_0_thumb);
                }
            } else {
                try {
                    view.setTag(position);
                    view.setOnClickListener(onClickListener);
                    String iconPath = sfilterDemo.get(position);
                    if (iconPath == null) {
                        filterImage.setImageResource(R.drawable.effect_0_thumb);
                    } else {
                        // Demo entries are asset-relative, so the asset URL scheme is added before
                        // Picasso loads them; the data paths sent on click get no such prefix.
                        iconPath = "file:///android_asset/" + iconPath;
                        Picasso.with(context).load(iconPath).into(filterImage);
                    }
                } catch (Exception e) {
                    filterImage.setImageResource(R.drawable.effect_0_thumb);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index comes from the tag written in render, which holds the position from the
            // row's last bind.
            int index = Integer.parseInt(view.getTag().toString());
            selectedIndex = index;
            notifyDataSetChanged();
            selectedListItem = view;
            if (fileFilter instanceof File) {
                // In File mode the group is passed by folder name only and each data entry as its
                // path, with null for the leading and padded slots.
                effectFragment.onFilterSelected(
                        ((File) fileFilter).getName(),
                        filterFiles.get(index) == null ? null : filterFiles.get(index).getPath(),
                        filterFiles2.get(index) == null ? null : filterFiles2.get(index).getPath(),
                        filterFiles3.get(index) == null ? null : filterFiles3.get(index).getPath(),
                        index,
                        filterParamObject.getMode()
                );
            } else {
                // In asset mode the whole group path is passed, and the data entries are passed as
                // AssetsHelper returned them.
                effectFragment.onFilterSelected(
                        (String) fileFilter,
                        sfilterFiles.get(index),
                        sfilterFiles2.get(index),
                        sfilterFiles3.get(index),
                        index,
                        filterParamObject.getMode()
                );
            }
        }
    };
}
