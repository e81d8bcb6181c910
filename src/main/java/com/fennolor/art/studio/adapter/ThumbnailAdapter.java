/*
 * Keeps the selected index and, when it moves, redraws only the old and new cells. Each cell
 * decodes its drawable with the caller's BitmapFactory.Options and sizes itself to the smaller of
 * thumbnailSize and 64 dp. A click first checks EffectUtils.unlocked and lastFreeIndex to decide
 * whether the selection changes, and only then reports to the click listener.
 */
package com.fennolor.art.studio.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.util.EffectUtils;

/**
 * A strip of effect thumbnails; the selected one sits on the selected colour. Items past
 * lastFreeIndex are premium: while EffectUtils.unlocked is false a click on one selects nothing and
 * only reaches the OnItemClickListener.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    /**
     * Public so a caller can move the free boundary; indexes up to and including it are free.
     */
    public int lastFreeIndex = EffectUtils.LAST_FREE_INDEX;

    private final int[] thumbs;
    private final OnItemClickListener clickListener;
    /**
     * Colour resource ids for unselected and selected cells, resolved with getColor at bind time.
     */
    private final int colorRes;
    private final int selectedColorRes;
    private final int thumbnailSize;
    /**
     * Passed unchanged to every decodeResource call.
     */
    private final BitmapFactory.Options options;
    private OnItemSelectedListener selectedListener;
    /**
     * Starts at 0, so the first thumbnail shows as selected before any click.
     */
    private int selectedIndex;

    public ThumbnailAdapter(int[] thumbs, OnItemClickListener clickListener, int colorRes, int selectedColorRes,
                            int thumbnailSize, BitmapFactory.Options options) {
        this.thumbs = thumbs;
        this.clickListener = clickListener;
        this.colorRes = colorRes;
        this.selectedColorRes = selectedColorRes;
        this.thumbnailSize = thumbnailSize;
        this.options = options;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Notifies both the old and new cells so the highlight moves without rebinding the strip;
     * selecting the current index notifies that cell twice.
     */
    public void setSelectedIndex(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(previous);
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // e.g. thumbnailSize 300 on a density-2 screen gives min(300, 128) = 128 px per side.
        int size = Math.min(thumbnailSize, DeviceUtils.dpToPx(parent.getContext(), 64));
        int padding = DeviceUtils.dpToPx(parent.getContext(), 4);
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageBitmap(BitmapFactory.decodeResource(image.getResources(), thumbs[position], options));
        image.setBackgroundColor(image.getContext().getColor(position == selectedIndex ? selectedColorRes : colorRes));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // e.g. with lastFreeIndex 3 and unlocked false, a click on index 5 leaves the
                // selection as it was but still calls onItemClick(5) below.
                if (EffectUtils.unlocked || position <= lastFreeIndex) {
                    setSelectedIndex(position);
                    if (selectedListener != null) selectedListener.onItemSelected(position);
                }
                // clickListener must be non-null: it is called on every click without a check.
                clickListener.onItemClick(position);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
