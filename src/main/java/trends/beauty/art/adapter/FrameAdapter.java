/*
 * Lists bundled frame images and highlights the single frame the user last tapped. The selection
 * is held as one index in the adapter. A tap stores the new index, rebinds every row so the old
 * highlight is cleared, and then reports the position and asset path to a listener. Rows load
 * their images from the app's assets through Picasso.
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
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {


    /**
     * Index of the highlighted row; -1 means nothing is selected, because no position equals it.
     */
    private int selectedIndex;
    ArrayList<String> files;
    FrameObjectChangedListener frameObjectChangedListener;
    RecyclerView recycleView;
    Context context;
    /**
     * These hold color resource IDs, not color values, because they are passed to
     * setBackgroundResource.
     */
    private int colorSelected, colorDefault;


    public FrameAdapter(Context context, ArrayList<String> files, FrameObjectChangedListener frameObjectChangedListener) {
        this.context = context;
        this.files = files;
        this.frameObjectChangedListener = frameObjectChangedListener;
        colorDefault = R.color.d_while;
        colorSelected = R.color.primary;
        selectedIndex = -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Keeps the RecyclerView this adapter is attached to.
        recycleView = recyclerView;
    }

    @Override
    public FrameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame, parent, false);
        return new FrameAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(position);
        // The background must be set on every bind, because recycled holders keep whatever
        // background they had before.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView frameImage;
        View view;

        public ViewHolder(View v) {
            super(v);
            frameImage = v.findViewById(R.id.frameImage);
            view = v.findViewById(R.id.frameView);
        }

        /**
         * The click listener captures the position as it was at bind time.
         */
        public void render(int position) {
            String path = files.get(position);
            String finalPath = "file:///android_asset/" + path;

            Picasso.with(context).load(finalPath).into(frameImage);

            itemView.setOnClickListener(view -> {
                selectedIndex = position;
                // A full refresh is needed so that the row selected before is rebound with the
                // default background.
                notifyDataSetChanged();
                // The listener is called after the highlight has been updated.
                frameObjectChangedListener.onIndexChanged(position, path);
            });
        }
    }


    /**
     * Receives the tapped position and the frame's asset path.
     */
    public interface FrameObjectChangedListener {
        void onIndexChanged(int position, String frameUrl);
    }
}
