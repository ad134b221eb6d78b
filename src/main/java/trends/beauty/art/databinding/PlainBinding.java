/*
 * Base for bindings that only hold view references and bind no data. The constructor fills, by
 * reflection, each field declared by the concrete subclass with the view whose resource id has the
 * field's name. Every data-binding hook then does nothing or reports no change.
 */
package trends.beauty.art.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A binding with no variables and no expressions: each public field is set once to the view
 * whose id has the field's name.
 */
public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
        try {
            // getClass() is the concrete subclass, so only its own fields are filled. A field that
            // reflection may not set ends in IllegalStateException.
            for (Field field : getClass().getDeclaredFields()) {
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                field.set(this, root.findViewById(id));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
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
