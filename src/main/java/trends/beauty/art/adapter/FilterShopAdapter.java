/*
 * Shows one grid of filters that merges two sources: downloaded filter directories (File) and
 * bundled asset paths (String). The constructor copies both lists into one combined list, with
 * files first and assets after. Each row is told apart by its runtime type in render, which loads
 * the icon from the matching source and sends the click back to the owning EffectFragment.
 */
package trends.beauty.art.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import trends.beauty.art.R;
import trends.beauty.art.fragments.EffectFragment;

@SuppressLint("InflateParams")
public class FilterShopAdapter extends RecyclerView.Adapter<FilterShopAdapter.ViewHolder> {


    /**
     * Downloaded filter folders; each folder holds an "icon" image file.
     */
    ArrayList<File> filterFiles;
    /**
     * Filter paths relative to the app's assets, for example "filters/Retro".
     */
    ArrayList<String> offlineFilter;
    EffectFragment effectFragment;
    Context context;
    /**
     * A snapshot made at construction, so later changes to the two source lists do not show up
     * here.
     */
    ArrayList<Object> data;

    public FilterShopAdapter(Context context, EffectFragment effectFragment, ArrayList<File> filterFiles, ArrayList<String> offlineFilter) {
        this.context = context;
        this.effectFragment = effectFragment;
        this.filterFiles = filterFiles;
        this.offlineFilter = offlineFilter;
        data = new ArrayList<>();
        // Files are added before asset paths, so positions 0..filterFiles.size()-1 are downloaded
        // filters.
        data.addAll(this.filterFiles);
        data.addAll(this.offlineFilter);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View viewItemShopFilter;
        ImageView filterIcon;
        TextView filterName;

        public ViewHolder(View v) {
            super(v);
            viewItemShopFilter = v.findViewById(R.id.viewItemShopFilter);
            filterIcon = v.findViewById(R.id.filterIcon);
            filterName = v.findViewById(R.id.filterName);
        }

        /**
         * Receives either a File or a String from the combined list.
         */
        public void render(Object object) {
            if (object instanceof File) {
                File file = (File) object;
                filterName.setText(file.getName());

                // The icon is the "icon" entry inside the filter folder.
                File iconFile = new File(file.getPath() + "/icon");
                Picasso.with(context).load(iconFile).into(filterIcon);
                viewItemShopFilter.setOnClickListener(view -> effectFragment.onFilterClick(file));

            } else {
                // The else branch assumes any item that is not a File is a String asset path.
                String path = (String) object;
                // replace removes every "filters/" occurrence, so "filters/Retro" is shown as
                // "Retro".
                filterName.setText(path.replace("filters/", ""));
                String finalPath = "file:///android_asset/" + path + "/icon";
                Picasso.with(context).load(finalPath).into(filterIcon);
                viewItemShopFilter.setOnClickListener(view -> effectFragment.onFilterClick(path));
            }
        }
    }
}
