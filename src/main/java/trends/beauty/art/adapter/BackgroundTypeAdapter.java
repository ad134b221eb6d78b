/*
 * Lists background categories from a list of strings, one row per entry. The first three rows are
 * fixed choices shown with a drawable icon and the labels Empty, Color and Photo. Every later row
 * shows the icon file inside an asset folder. A tap on a row's inner view reports the position and
 * the same string to the listener, so the receiver tells the fixed choices from asset folders by
 * position.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import trends.beauty.art.R;

@SuppressLint("InflateParams")
public class BackgroundTypeAdapter extends RecyclerView.Adapter<BackgroundTypeAdapter.ViewHolder> {
    Context context;
    ArrayList<String> file;
    BackgroundTypeObjectChangedListener backgroundTypeObjectChangedListener;

    public BackgroundTypeAdapter(Context context, ArrayList<String> file, BackgroundTypeObjectChangedListener backgroundTypeObjectChangedListener) {
        this.context = context;
        this.file = file;
        this.backgroundTypeObjectChangedListener = backgroundTypeObjectChangedListener;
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
    }

    @Override
    public int getItemCount() {
        return file.size();
    }

    public interface BackgroundTypeObjectChangedListener {
        void onIndexChanged(int index, String assetBackground);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View viewBackgroundType;
        View itemType;
        ImageView backgroundIcon;
        ImageView icon;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            viewBackgroundType = itemView.findViewById(R.id.viewBackgroundType);
            itemType = itemView.findViewById(R.id.itemType);
            backgroundIcon = itemView.findViewById(R.id.image_view_collage_icon);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);

        }

        public void render(int position) {
            String iconPath = file.get(position);
            // For positions 0 to 2 the entry must hold a drawable resource id written in decimal,
            // because it is parsed with Integer.parseInt; any other text throws
            // NumberFormatException here.
            if(position <3){
                // The label block is shown for the fixed rows and hidden for folder rows on every
                // bind, because a recycled holder may last have been bound to the other kind.
                itemType.setVisibility(View.VISIBLE);
                icon.setImageResource(Integer.parseInt(iconPath));
                switch (position){
                    case 0:
                        text.setText("Empty");
                        break;
                    case 1:
                        text.setText("Color");
                        break;
                    case 2:
                        text.setText("Photo");
                        break;
                }
            }else {
                itemType.setVisibility(View.GONE);
                // For later rows the entry names an asset folder, and its thumbnail is the file
                // named icon inside that folder.
                String assetIconPath = "file:///android_asset/" + iconPath + "/icon";
                Picasso.with(context).load(assetIconPath).into(backgroundIcon);
            }
            // For the fixed rows the reported string is the resource id text, not a path.
            viewBackgroundType.setOnClickListener(v -> backgroundTypeObjectChangedListener.onIndexChanged(position, iconPath));
        }
    }

}
