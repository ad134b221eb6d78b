/*
 * Shows a row of effect thumbnails and keeps one of them highlighted as the current selection.
 * With an icon array, each row shows a drawable id from that array. Without one, the row count and
 * thumbnails come from typeAdapter: row 0 shows a fixed thumbnail and each later row is rendered
 * by EffectFragment onto one demo bitmap. A tap reads the row position from the attached
 * RecyclerView, moves the highlight, notifies the selected-index listener and then the index
 * listener, and rebinds every row. setSelectedIndexChangedListener must be called before any tap
 * or setSelectedIndex, since both call that listener directly.
 */
package trends.beauty.art.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import trends.beauty.art.R;
import trends.beauty.art.fragments.EffectFragment;
import trends.beauty.art.helpers.SingletonHelper;

@SuppressLint("InflateParams")
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> implements View.OnClickListener {
    View selectedListItem;
    RecyclerView recycleView;
    RecyclerAdapterIndexChangedListener listener;
    SelectedIndexChangedListener selectedIndexChangedListener;
    public int[] iconList = null;
    int colorDefault;
    int colorSelected;

    int proIndex;
    boolean dynamic = false;

    public enum TypeAdapter {
        FX,Border,Overlay,Texture
    }

    private TypeAdapter typeAdapter;

    /**
     * No constructor sets this, so it starts at 0 and row 0 is highlighted until another selection
     * is made.
     */
    private int selectedIndex;

    private EffectFragment effectFragment;


    /**
     * Decoded once per generated-mode adapter and reused as the source for every thumbnail; it
     * stays null in icon-array mode, which never reads it.
     */
    private Bitmap bitmap;

    /**
     * Generated mode: iconList stays null, so binding and counting depend on typeAdapter.
     */
    public EffectAdapter(boolean dynamic, TypeAdapter typeAdapter, EffectFragment effectFragment, RecyclerAdapterIndexChangedListener listener, int colorDefault, int colorSelected, int proIndex) {
        this.dynamic = dynamic;
        this.typeAdapter = typeAdapter;
        this.effectFragment = effectFragment;
        // effectFragment must be attached to a context when this runs, since its resources are
        // read in the constructor.
        bitmap = BitmapFactory.decodeResource(effectFragment.getResources(), R.mipmap.pic_effect_demo);

        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
        this.proIndex = proIndex;
    }

    public EffectAdapter(int[] iconList, RecyclerAdapterIndexChangedListener listener, int colorDefault, int colorSelected, int proIndex) {
        this.iconList = iconList;
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
        this.proIndex = proIndex;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener selectedIndexChangedListener) {
        this.selectedIndexChangedListener = selectedIndexChangedListener;
    }

    /**
     * provide a reference to the views for each data item, <br/>
     * complex data items may need more than one view per item, <br/>
     * and you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerAdapterIndexChangedListener viewHolderListener;

        public void setRecyclerAdapterIndexChangedListener(RecyclerAdapterIndexChangedListener viewHolderListener) {
            this.viewHolderListener = viewHolderListener;
        }

        public ImageView imageView;

        public void setItem(int pResourceId) {
            imageView.setImageResource(pResourceId);
        }

        public void setItem(Bitmap pBitmap) {
            imageView.setImageBitmap(pBitmap);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
        }
    }

    /**
     * to know how data changed
     */
    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        selectedIndexChangedListener.selectedIndexChanged(this.selectedIndex);
    }

    /**
     * Replaces the array without notifying the RecyclerView, so the caller must trigger a rebind;
     * passing null switches to generated mode, which needs typeAdapter and effectFragment to have
     * been set.
     */
    public void setData(int[] pIconList) {
        iconList = pIconList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setRecyclerAdapterIndexChangedListener(listener);
        // The adapter itself is the click listener for every row, so onClick must recover the row
        // from the clicked view.
        view.setOnClickListener(this);
        return viewHolder;
    }

    // replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (iconList != null) {
            // In this mode each entry is a drawable resource id.
            viewHolder.setItem(iconList[position]);
        }
        else {
            switch (typeAdapter){
                case FX:
                    if(position == 0){
                        viewHolder.setItem(R.drawable.effect_0_thumb);
                    }else {
                        // Each generated thumbnail is computed when the row is bound, from the
                        // shared demo bitmap and the row position.
                        viewHolder.setItem(effectFragment.setFilterCopy(position, bitmap));
                    }
                    break;
                case Border:
                    if(position == 0){
                        viewHolder.setItem(R.drawable.effect_0_thumb);
                    }else {
                        viewHolder.setItem(effectFragment.setBorderCopy(bitmap, position));
                    }
                    break;
                case Overlay:
                    if(position == 0){
                        viewHolder.setItem(R.drawable.effect_0_thumb);
                    }else {
                        viewHolder.setItem(effectFragment.pipelineCopy(bitmap, position));
                    }
                    break;
                case Texture:
                    if(position == 0){
                        viewHolder.setItem(R.drawable.effect_0_thumb);
                    }else {
                        viewHolder.setItem(effectFragment.filterMultiplyCopy(bitmap, position));
                    }

                    break;
            }

        }

        // The background is reapplied on every bind because a recycled holder keeps whatever
        // background it last had.
        if (selectedIndex == position) {
            viewHolder.itemView.setBackgroundResource(colorSelected);
        }
        else {
            viewHolder.itemView.setBackgroundResource(colorDefault);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recycleView = recyclerView;
    }

    /* set selected view */
    public void setSelectedView(int position) {
        // Only the view remembered from the last selection is reset here; other rows are corrected
        // at their next bind.
        if (selectedListItem != null) {
            selectedListItem.setBackgroundResource(colorDefault);
        }
        // The row is looked up by adapter position; it is null when that row is not attached,
        // and the next bind highlights it from the selected index.
        RecyclerView.ViewHolder holder = recycleView.findViewHolderForAdapterPosition(position);
        selectedListItem = holder == null ? null : holder.itemView;
        if (selectedListItem != null) {
            selectedListItem.setBackgroundResource(colorSelected);
        }
        // Unlike onClick, this path does not call listener.onIndexChanged and does not rebind the
        // rows.
        setSelectedIndex(position);
    }

    /**
     * This interface will notify if changed selected effect
     */
    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int iIndex);
    }

    //set on effect view click
    @Override
    public void onClick(View view) {
        // Position of the tapped row among the adapter items, using the RecyclerView saved in
        // onAttachedToRecyclerView.
        int index = recycleView.getChildPosition(view);
        // The old row is looked up by the previous selectedIndex before it is overwritten; it is
        // null when that row is not attached.
        RecyclerView.ViewHolder viewHolder = recycleView.findViewHolderForPosition(selectedIndex);
        if (viewHolder != null) {
            View viewOld = viewHolder.itemView;
            if (viewOld != null) {
                viewOld.setBackgroundResource(colorDefault);
            }
        }
        selectedIndex = index;
        selectedIndexChangedListener.selectedIndexChanged(selectedIndex);
        view.setBackgroundResource(colorSelected);
        selectedListItem = view;
        listener.onIndexChanged(index);
        // The full rebind reapplies the highlight to every row from selectedIndex, covering rows
        // the direct background changes missed.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        if (iconList != null) {
            return iconList.length;
        }
        else {
            switch (typeAdapter){
                case FX:
                    // FX always has 23 rows: row 0 plus 22 rows rendered by setFilterCopy for
                    // positions 1 to 22.
                    return 23;
                case Border:
                    // The other types take their count from the matching asset list in
                    // SingletonHelper, and row 0 is part of that count, since bind shows the fixed
                    // thumbnail there instead of rendering an effect.
                    return SingletonHelper.getInstance().getListBordersAsset().size();
                case Overlay:
                    return SingletonHelper.getInstance().getListOverlaysAsset().size();
                case Texture:
                    return SingletonHelper.getInstance().getListTexturesAsset().size();
                default:
                    return 0;
            }
        }
    }

}
