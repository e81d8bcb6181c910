// Stub: stands for data binding's ViewDataBinding: finds the bound views by id, tags the root and
// runs the generated binding's executeBindings.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;

public abstract class ViewDataBinding {

    /** The app's layouts include none. */
    public static class IncludedLayouts {
    }

    private final View root;

    /**
     * The component and localFieldCount are ignored here, unlike the library, which keeps them.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** The root in slot 0, each view of viewsWithIds in its slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        for (int i = 0; i < viewsWithIds.size(); i++) {
            bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
        }
        return bindings;
    }

    protected void setRootTag(View view) {
        // This uses the view's plain tag, replacing any tag already there, where the library on
        // current APIs stores the binding under its own tag key.
        view.setTag(this);
    }

    /** The bindings run on the next frame. */
    protected void requestRebind() {
        // Every call posts a new runnable, where the library merges repeated requests into one
        // pending rebind.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (hasPendingBindings()) executeBindings();
            }
        });
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public View getRoot() {
        return root;
    }
}
