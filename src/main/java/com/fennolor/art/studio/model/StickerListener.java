/*
 * Three callbacks to the host: a selection carries the item and its position, a preview only a
 * position, and a deletion only the pack's name.
 */
package com.fennolor.art.studio.model;

/**
 * Implemented by the activity: a sticker picked in a grid or a pack's button in a shop, a tap on a
 * shop pack's picture, and a pack deleted from the Downloaded tab.
 */
public interface StickerListener {
    void onStickerSelected(StickerItem item, int position);

    void onStickerPreview(int position);

    void onStickerDeleted(String name);
}
