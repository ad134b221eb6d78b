package trends.beauty.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import trends.beauty.art.R;

/**
 * Shows sticker images decoded from the asset paths in mDataSet. Taps go to an
 * AdapterView.OnItemClickListener with a null parent.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";
    AdapterView.OnItemClickListener listener;
    private String[] mDataSet;
    Context context;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_sticker;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place.
                    // It can be RecyclerView.NO_POSITION (-1) while the layout changes. The id
                    // argument is the view's id, not a data id.
                    listener.onItemClick(null, v, getAdapterPosition(), v.getId());
                }
            });
            iv_sticker = view.findViewById(R.id.iv_sticker);
        }


    }

    public CustomAdapter(String[] dataSet, AdapterView.OnItemClickListener listener, Context context) {
        mDataSet = dataSet;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sticker_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The bitmap is decoded synchronously on every bind, and the asset stream is closed after.
        // If the asset cannot be opened, the error is only logged and the ImageView keeps whatever
        // it showed before.
        try (InputStream ims = context.getAssets().open(mDataSet[position])) {
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            viewHolder.iv_sticker.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.length;
    }
}
