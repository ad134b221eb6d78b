package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Binding of activity_gallery, written by hand: each field is bound to the view of the same id.
 */
public class ActivityGalleryBinding extends PlainBinding {
    public View rlEmpty;
    public RecyclerView rv;

    public ActivityGalleryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
