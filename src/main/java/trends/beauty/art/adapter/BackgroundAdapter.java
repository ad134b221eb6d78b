/*
 * Shows background images from the app assets, one row per entry of the given path list, and keeps
 * one row marked as selected. Each bind loads the row's image with Picasso and colours the row's
 * inner view by comparing its position with selectedIndex. A tap stores the position, rebinds
 * every row so the highlight moves, and then reports the position and asset path to the listener.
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

import java.util.ArrayList;

import trends.beauty.art.R;

@SuppressLint("InflateParams")
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> files;


    private BackgroundObjectChangedListener backgroundObjectChangedListener;
    private int colorDefault;
    private int colorSelected;
    /**
     * -1 matches no position, so every row starts in the default colour; only a tap handled in
     * ViewHolder.render changes it.
     */
    private int selectedIndex;
    private RecyclerView recycleView;


    public BackgroundAdapter(Context context, ArrayList<String> files, BackgroundObjectChangedListener backgroundObjectChangedListener) {
        this.context = context;
        this.files = files;
        this.backgroundObjectChangedListener = backgroundObjectChangedListener;
        // Both values are resource ids passed to setBackgroundResource, not colour values.
        colorDefault = R.color.d_while;
        colorSelected = R.color.primary;
        selectedIndex = -1;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recycleView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.render(position);
        // The highlight goes on the inner viewBackgroundType view, not the whole item view.
        if (selectedIndex == position) {
            holder.view.setBackgroundResource(colorSelected);
        } else {
            holder.view.setBackgroundResource(colorDefault);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface BackgroundObjectChangedListener {
        void onIndexChanged(int index, String assetBackground);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bgImage;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.image_view_collage_icon);
            view = itemView.findViewById(R.id.viewBackgroundType);
        }

        public void render(int position) {
            String assetBackground = files.get(position);
            // Entries are relative to the assets root; the asset URL scheme in front lets Picasso
            // read them.
            String iconPath = "file:///android_asset/"+assetBackground;
            Picasso.with(context).load(iconPath).into(bgImage);
            // The listener is replaced on every bind, so it captures the position this holder was
            // last bound to, not the one it was created for.
            itemView.setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
                backgroundObjectChangedListener.onIndexChanged(position,assetBackground);
            });
        }
    }

}
