/*
 * Lists the available frame packs, each shown with its icon and a display name. It reads from a
 * list of asset paths in which a null entry stands for an "Empty" choice. Every tap, including a
 * tap on the empty entry, goes straight to a listener with the position and the path, which may be
 * null. The adapter keeps no selection state of its own.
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

import java.util.ArrayList;

import trends.beauty.art.R;

@SuppressLint("InflateParams")
public class FrameShopAdapter extends RecyclerView.Adapter<FrameShopAdapter.ViewHolder> {

    FrameShopObjectChangedListener frameShopObjectChangedListener;
    /**
     * Asset folder paths such as "frames/Gold"; null entries are allowed and are shown as "Empty".
     */
    ArrayList<String> frameFiles;
    Context context;

    public FrameShopAdapter(Context context, ArrayList<String> frameFiles, FrameShopObjectChangedListener frameShopObjectChangedListener) {
        this.context = context;
        this.frameFiles = frameFiles;
        this.frameShopObjectChangedListener = frameShopObjectChangedListener;
    }

    @Override
    public FrameShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_shop, parent, false);
        return new FrameShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameShopAdapter.ViewHolder holder, int position) {
        holder.render(position);
    }

    @Override
    public int getItemCount() {
        return frameFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView frameIcon;
        TextView frameName;
        View viewItemShopFrame;

        public ViewHolder(View v) {
            super(v);

            viewItemShopFrame = v.findViewById(R.id.viewItemShopFrame);
            frameIcon = v.findViewById(R.id.frameIcon);
            frameName = v.findViewById(R.id.frameName);
        }

        public void render(int position) {
            String path = frameFiles.get(position);
            String finalPath = "file:///android_asset/" + path + "/icon";

            // A null path gets a local placeholder drawable and a fixed label instead of an asset
            // load.
            if (path == null) {
                frameIcon.setImageResource(R.drawable.ic_none_photo);
                frameName.setText("Empty");
            } else {
                Picasso.with(context).load(finalPath).into(frameIcon);
                // Strips the folder prefix, so "frames/Gold" is shown as "Gold".
                frameName.setText(path.replace("frames/", ""));
            }

            viewItemShopFrame.setOnClickListener(view -> {
                // Passes the path unchanged, so the listener must handle null for the empty entry.
                frameShopObjectChangedListener.onIndexChanged(position, path);
            });
        }
    }

    public interface FrameShopObjectChangedListener {
        void onIndexChanged(int position, String frameUrl);
    }

}
