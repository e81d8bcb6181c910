/*
 * Builds a PreviewFragment for a file path, adds it to the given container under the tag "preview"
 * and returns it. findPreview looks it up again by that tag. open passes the path of a gallery
 * photo, showPreview the stored thumbnail of a pack.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;

import com.fennolor.art.studio.j.Photo;
import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.sticker.PreviewFragment;

import java.util.List;

/**
 * Opens the full-screen PreviewFragment in a screen's container and finds the open one.
 */
public class PreviewNavigator {
    private static final String TAG = "preview";

    /** A photo of the gallery, large. */
    public static PreviewFragment open(Activity activity, int containerId, List<Photo> photos, int position) {
        // A position outside the list throws before any fragment is made.
        return show(activity, containerId, photos.get(position).getPath());
    }

    /** A shop pack's thumbnail, large; each pack knows whether it is a frame's. */
    public static PreviewFragment showPreview(Activity activity, int containerId, List<StickerItem> items, int position,
                                              boolean isFrame) {
        return show(activity, containerId, items.get(position).getThumbPath(activity));
    }

    private static PreviewFragment show(Activity activity, int containerId, String path) {
        PreviewFragment fragment = PreviewFragment.newInstance(path);
        // add, not replace, keeps the opening screen's fragments under the preview; the tag is
        // what findPreview searches for.
        activity.getFragmentManager().beginTransaction().add(containerId, fragment, TAG).commit();
        return fragment;
    }

    /**
     * Null when no fragment with the tag is in the manager, as after close.
     */
    public static PreviewFragment findPreview(Activity activity) {
        return (PreviewFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }
}
