/*
 * Fills a RecyclerView with one full-width, 150 dp tall ImageView per Photo, decoded from the
 * photo's file and rotated by its orientation. The adapter keeps the caller's list by reference,
 * so after changing that list the caller calls refresh to redraw.
 */
package com.fennolor.art.studio.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.j.Photo;

import java.util.List;

/**
 * Grid cells showing each photo's image; a tap goes to the OnItemClickListener with its position.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final List<Photo> photos;
    private OnItemClickListener listener;

    public PhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the photos again, as they now stand. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code, so itemView is the ImageView itself, which onBindViewHolder
        // casts back.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(context, 150)));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Photo photo = photos.get(position);
        ImageView image = (ImageView) holder.itemView;
        // decodeFile returns null for a missing or unreadable file, which leaves the cell empty.
        image.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        // Orientation is applied as a view rotation in degrees; the bitmap itself is not rotated.
        image.setRotation(photo.getOrientation());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (listener != null) listener.onItemClick(v, position);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
