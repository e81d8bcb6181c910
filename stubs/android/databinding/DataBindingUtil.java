// Stub: stands for data binding's DataBindingUtil: inflates a layout and hands it to the binding
// that the app's BindingMapper names for it, as a binding compiler's generated mapper would.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.f.BindingMapper;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        // With attachToParent true, inflate returns the parent, and this stub hands that parent to
        // the mapper. The data binding library instead binds the views newly added to the parent.
        View root = inflater.inflate(layoutId, parent, attachToParent);
        return (T) BindingMapper.getBinding(null, root, layoutId);
    }
}
