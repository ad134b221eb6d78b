/*
 * Shows saved collage images as square, center-cropped thumbnails. Each row has share, delete and
 * photo controls. A tap on any of them, or on the row itself, goes to a single
 * AdapterView.OnItemClickListener. The listener works out which control was tapped from the view
 * ID passed as the id argument, and which item from the adapter position.
 */
package trends.beauty.art.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import trends.beauty.art.R;
import trends.beauty.art.helpers.AndroidHelper;

public class MyCollageAdapter extends RecyclerView.Adapter<MyCollageAdapter.ViewHolder> {

    private List<File> mDataSet;
    AdapterView.OnItemClickListener listener;
    Context context;
    /**
     * Screen width in pixels, used as both the width and the height of each thumbnail.
     */
    int maxWidth;

    public MyCollageAdapter(List<File> myDataSet, AdapterView.OnItemClickListener listener, Context context) {
        mDataSet = myDataSet;
        this.listener = listener;
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.maxWidth = AndroidHelper.getScreenWidth((Activity) context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_collage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;



        /**
         * Field initializers run right after super(v), so this listener already exists when the
         * constructor body attaches it below.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no AdapterView here, so the parent is null. The clicked view's ID goes
                // into the id slot so the caller can tell share, delete and photo apart.
                // getAdapterPosition is read at click time, so it reflects the row's current
                // position.
                listener.onItemClick(null, view, ViewHolder.this.getAdapterPosition(), view.getId());
            }
        };
        public ViewHolder(View v) {
            super(v);

            ivPhoto = v.findViewById(R.id.ivPhoto);
            v.findViewById(R.id.llShare).setOnClickListener(onClickListener);
            v.findViewById(R.id.llDelete).setOnClickListener(onClickListener);
            v.findViewById(R.id.ivPhoto).setOnClickListener(onClickListener);
            // A tap on the row outside the three controls reports the root view's ID.
            v.setOnClickListener((View view) -> {
                listener.onItemClick(null, view, ViewHolder.this.getAdapterPosition(), view.getId());
            });
        }

        public void render(File file) {
            // Resizing to maxWidth x maxWidth and then center-cropping gives square tiles whatever
            // the source image's aspect ratio.
            Picasso.with(context).load(file).resize(maxWidth,maxWidth).centerCrop().into(ivPhoto);
        }
    }
}
