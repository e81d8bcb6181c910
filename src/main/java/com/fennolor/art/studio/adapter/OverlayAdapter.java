/*
 * Binds shop rows from a StickerItem list into a row layout chosen by the caller. Button text
 * comes from a caller-supplied ButtonTextBinder, action clicks go to OnItemClickListener, and
 * picture taps go straight to the hosting Context when it is a StickerListener. setItems and
 * setRemovable only swap fields, so the caller must notify the adapter for rows to change.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.model.StickerListener;

import java.util.List;

import cas.halloween.photo.frame.R;

/**
 * Shop rows: the pack's picture, its name and an action button whose text the ButtonTextBinder
 * sets. The action goes to the OnItemClickListener, and a tap on the picture asks the activity for
 * the pack's preview. A removable list also shows a Delete button, which takes the pack out of the
 * list and hands it to the OnItemDownloadListener.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.ViewHolder> {
    private final Context context;
    /**
     * Inflated for every holder; it must contain the four ids that ViewHolder looks up.
     */
    private final int layoutId;
    /**
     * Held by reference, so the Delete button's remove changes the caller's list.
     */
    private List<StickerItem> items;
    private boolean removable;
    private OnItemClickListener clickListener;
    private OnItemDownloadListener downloadListener;
    private ButtonTextBinder buttonTextBinder;

    public OverlayAdapter(List<StickerItem> items, Context context, int layoutId) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemDownloadListener(OnItemDownloadListener listener) {
        downloadListener = listener;
    }

    public void setButtonTextBinder(ButtonTextBinder binder) {
        buttonTextBinder = binder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StickerItem item = items.get(position);
        // When the thumbnail file can't be decoded, decodeFile returns null and the placeholder
        // drawable is shown instead.
        Bitmap picture = BitmapFactory.decodeFile(item.getThumbPath(context));
        if (picture != null) {
            holder.picture.setImageBitmap(picture);
        } else {
            holder.picture.setImageResource(R.drawable.ic_pack_placeholder);
        }
        holder.name.setText(item.getName());
        // Without a binder the button keeps whatever text the layout or a recycled row left on it.
        if (buttonTextBinder != null) {
            buttonTextBinder.bind(item, holder);
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item, position);
                }
            }
        });
        // Set on every bind because a recycled holder may carry the other state.
        holder.deleteButton.setVisibility(removable ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then reports the item and that
                // same position to the listener.
                items.remove(position);
                if (downloadListener != null) downloadListener.onItemDownload(item, position);
            }
        });
        // Works only when the adapter's Context is a StickerListener; with any other Context a
        // picture tap does nothing.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity owns the shop, so it opens the preview.
                if (context instanceof StickerListener) {
                    ((StickerListener) context).onStickerPreview(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final Button actionButton;
        final Button deleteButton;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.img_item_sticker_shop);
            name = itemView.findViewById(R.id.txt_item_sticker_shop);
            actionButton = itemView.findViewById(R.id.btn_item_sticker_shop);
            deleteButton = itemView.findViewById(R.id.btn_item_sticker_shop_delete);
        }

        /**
         * Lets a ButtonTextBinder set the action button's text or state.
         */
        public Button getActionButton() {
            return actionButton;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(StickerItem item, int position);
    }

    public interface OnItemDownloadListener {
        void onItemDownload(StickerItem item, int position);
    }

    /**
     * Called on every bind after the name is set, so it may override anything on the row.
     */
    public interface ButtonTextBinder {
        void bind(StickerItem item, ViewHolder viewHolder);
    }
}
