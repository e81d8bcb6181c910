/*
 * Picks the binding class for an inflated layout by its id and builds it over the root view with
 * the given component. Only fragment_sticker_frame_pager has one here, and it gets a
 * StickerBinding.
 */
package com.fennolor.art.studio.f;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import cas.halloween.photo.frame.R;

/**
 * Which binding each bound layout has, as a binding compiler would generate it; DataBindingUtil asks
 * it after inflating.
 */
public class BindingMapper {

    public static ViewDataBinding getBinding(DataBindingComponent bindingComponent, View root, int layoutId) {
        if (layoutId == R.layout.fragment_sticker_frame_pager) {
            return new StickerBinding(bindingComponent, root);
        }
        // Any other layout id fails here rather than returning null.
        throw new IllegalArgumentException("No binding for layout " + layoutId);
    }
}
