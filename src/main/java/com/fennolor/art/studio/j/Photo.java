/*
 * Keeps only an image's orientation and path. The other constructor arguments are accepted but not
 * stored.
 */
package com.fennolor.art.studio.j;

import android.content.Context;

/**
 * An image of the media store, or an album's cover entry (isAlbum, with the album's name and photo
 * count and no path). The screens show a photo from its path, turned by its orientation, so only
 * those two are kept.
 */
public class Photo {
    private final int orientation;
    private final String path;

    public Photo(Context context, String name, int count, boolean isAlbum, long id, int orientation) {
        // Leaves the path null, as an album's cover entry has none.
        this(context, name, count, isAlbum, id, orientation, null);
    }

    public Photo(Context context, String name, int count, boolean isAlbum, long id, int orientation, String path) {
        this.orientation = orientation;
        this.path = path;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }
}
