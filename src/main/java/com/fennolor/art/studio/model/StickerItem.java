/*
 * Serves both as a single sticker, with a file path or a drawable resource id, and as a catalog
 * pack. Catalog fills the package-private pack fields directly, and the getters only read them. A
 * pack's folder and thumbnail path are derived from its name and frame flag, under "/f/" for
 * frames and "/s/" for stickers.
 */
package com.fennolor.art.studio.model;

import android.content.Context;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.j.FileNameUtils;

/**
 * A sticker: an image file or a built-in drawable. Packs of the catalog are StickerItems too, with
 * their server paths, colour and status (1 obtainable, 2 downloaded).
 */
public class StickerItem {
    private String path;
    private int resourceId;
    String name;
    String category;
    String picture;
    String archive;
    String backgroundColor;
    boolean rewarded;
    boolean isNew;
    boolean frame;
    /**
     * Packs start out obtainable; Catalog sets 2 after finding images in the folder.
     */
    private int status = 1;

    public StickerItem(String path, String name, String category) {
        this.path = path;
        this.name = name;
        this.category = category;
    }

    public StickerItem(int resourceId) {
        // Leaves path, name and category null. Items made by the other constructor keep resourceId
        // 0.
        this.resourceId = resourceId;
    }

    public String getPath() {
        return path;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** The thumbnail's path on the server, below its base URL. */
    public String getPicture() {
        return picture;
    }

    /** The pack archive's path on the server, below its base URL. */
    public String getArchive() {
        return archive;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isFrame() {
        return frame;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The pack's folder, where its images are unpacked. */
    public String getFolder(Context context) {
        return DeviceUtils.buildPath(context, (frame ? "/f/" : "/s/") + name, "", false);
    }

    /** Where DownloadHelper keeps the pack's thumbnail. */
    public String getThumbPath(Context context) {
        // The name is hashed, so any characters in it give a fixed-length file name.
        return DeviceUtils.buildPath(context, frame ? "/f/" : "/s/", FileNameUtils.toHash(name), false);
    }
}
