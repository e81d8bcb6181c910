/*
 * Shows the StickerItem list as cells whose height comes from a dimension resource. An item with a
 * file path is decoded from that file; one without uses its drawable resource id. A tap reports
 * the item and its bound position to whatever StickerListener was set.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.model.StickerListener;

import java.util.List;

import cas.halloween.photo.frame.R;

/**
 * Grid cells showing each sticker, from its image file or its drawable; a tap hands the sticker and
 * its position to the StickerListener.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.Holder> {
    private final Context context;
    private List<StickerItem> items;
    private StickerListener listener;

    public StickerGridAdapter(List<StickerItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the caller notifies the adapter afterwards.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // FIT_CENTER shows the whole sticker, where the photo grid crops to fill.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.sticker_gllery_grid_item_image_size)));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final StickerItem item = items.get(position);
        ImageView image = (ImageView) holder.itemView;
        // A path takes precedence over the resource id; decodeFile gives null, and so an empty
        // cell, for a file it can't read.
        if (item.getPath() != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
        } else {
            image.setImageResource(item.getResourceId());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing.
                if (listener != null) listener.onStickerSelected(item, position);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
