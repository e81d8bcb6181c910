/*
 * Binds the sticker screen layout. mapBindings walks the root view once and fills four slots: slot
 * 0 is the root layout, and slots 1 to 3 are the views whose ids sViewsWithIds lists. The
 * constructor then casts each slot into a field. mDirtyFlags records whether a rebind is pending;
 * invalidateAll sets it and executeBindings clears it.
 */
package com.fennolor.art.studio.f;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cas.halloween.photo.frame.R;

public class StickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These numbers are slot indices into the array mapBindings returns, so each must match
        // the cast of the same index in the constructor.
        sViewsWithIds.put(R.id.rcv_fragment_sticker_frame_pager, 1);
        sViewsWithIds.put(R.id.rlt_fragment_sticker_no_data, 2);
        sViewsWithIds.put(R.id.lav_fragment_sticker_frame_no_data, 3);
    }

    public final com.airbnb.lottie.LottieAnimationView noDataAnimation;
    public final RelativeLayout noDataLayout;
    public final RecyclerView framePager;
    private final RelativeLayout mRootLayout;
    /**
     * Starting at -1 makes hasPendingBindings report true even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public StickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.noDataAnimation = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.framePager = (RecyclerView) bindings[1];
        this.noDataLayout = (RelativeLayout) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // true while any dirty flag is still set
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // clears the dirty flags; this layout has no variables to bind
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
