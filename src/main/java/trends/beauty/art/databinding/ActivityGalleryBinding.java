package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import trends.beauty.art.R;

/**
 * Binding of activity_gallery, written by hand: each field is the view of the same id.
 */
public class ActivityGalleryBinding extends PlainBinding {
    public final View rlEmpty;
    public final RecyclerView rv;

    public ActivityGalleryBinding(DataBindingComponent component, View root) {
        super(component, root);
        rlEmpty = root.findViewById(R.id.rlEmpty);
        rv = root.findViewById(R.id.rv);
    }
}
