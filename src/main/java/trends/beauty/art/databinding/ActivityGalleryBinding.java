package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import trends.beauty.art.R;

/**
 * Binding of activity_gallery, written by hand: each field is the view of the same id.
 */
public class ActivityGalleryBinding extends ViewDataBinding {
    public final View rlEmpty;
    public final RecyclerView rv;

    public ActivityGalleryBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        rlEmpty = root.findViewById(R.id.rlEmpty);
        rv = root.findViewById(R.id.rv);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
