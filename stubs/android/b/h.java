// Stub: stands for data binding's ViewDataBinding under its shrunk names: finds the bound views
// by id, tags the root and runs the generated binding's executeBindings.
package android.b;

import android.util.SparseIntArray;
import android.view.View;

public abstract class h {

    /** IncludedLayouts; the app's layouts include none. */
    public static class b_2 {
    }

    private final View root;

    protected h(e bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** mapBindings: the root in slot 0, each view of viewsWithIds in its slot */
    protected static Object[] a(e bindingComponent, View root, int numBindings, b_2 includes,
                                SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        for (int i = 0; i < viewsWithIds.size(); i++) {
            bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
        }
        return bindings;
    }

    /** setRootTag */
    protected void a(View view) {
        view.setTag(this);
    }

    /** requestRebind: the bindings run on the next frame */
    protected void e() {
        root.post(new Runnable() {
            @Override
            public void run() {
                if (c()) b();
            }
        });
    }

    /** executeBindings */
    protected abstract void b();

    /** hasPendingBindings */
    public abstract boolean c();

    /** getRoot */
    public View d() {
        return root;
    }
}
