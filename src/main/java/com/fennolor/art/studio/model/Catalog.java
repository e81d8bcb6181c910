/*
 * Parses the catalog.json asset into two lists of StickerItem packs, stickers and frames, and
 * marks the frame packs so their folders differ. Each pack's status comes from its folder on disk
 * at load time. A pack unpacked later keeps status 1 until the catalog is loaded again or its
 * status is set. The category lists are derived from the packs on each call.
 */
package com.fennolor.art.studio.model;

import android.content.Context;

import com.fennolor.art.studio.common.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker and frame packs that the shops offer, read from the catalog.json asset. A pack is
 * downloaded (status 2) when its folder holds image files.
 */
public class Catalog {
    private final List<StickerItem> stickers;
    private final List<StickerItem> frames;

    private Catalog(List<StickerItem> stickers, List<StickerItem> frames) {
        this.stickers = stickers;
        this.frames = frames;
    }

    public static Catalog load(Context context) {
        try (InputStream in = context.getAssets().open("catalog.json")) {
            // Reads the whole asset at once. A missing asset, bad JSON or a pack lacking any key
            // fails the whole load.
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new Catalog(readPacks(context, json.getJSONArray("stickers"), false),
                    readPacks(context, json.getJSONArray("frames"), true));
        } catch (IOException | JSONException e) {
            // Wraps both kinds of failure in one unchecked exception, keeping the cause.
            throw new IllegalStateException("catalog.json can't be read", e);
        }
    }

    private static List<StickerItem> readPacks(Context context, JSONArray array, boolean frame) throws JSONException {
        List<StickerItem> packs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject pack = array.getJSONObject(i);
            // The path is null because a pack is described by its server paths and its folder, not
            // by one image file.
            StickerItem item = new StickerItem(null, pack.getString("name"), pack.getString("category"));
            item.picture = pack.getString("picture");
            item.archive = pack.getString("archive");
            item.backgroundColor = pack.getString("background_color");
            item.rewarded = pack.getBoolean("rewarded");
            item.isNew = pack.getBoolean("new");
            item.frame = frame;
            // getFolder needs name and frame already set, so this line must come after them.
            item.setStatus(hasImages(new File(item.getFolder(context))) ? 2 : 1);
            packs.add(item);
        }
        return packs;
    }

    private static boolean hasImages(File folder) {
        // File.list gives null when the folder is missing or is not a directory, and that counts
        // as no images.
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (DeviceUtils.isImageFile(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public List<StickerItem> getFrames() {
        return frames;
    }

    public List<String> getStickerCategories() {
        return categories(stickers);
    }

    public List<String> getFrameCategories() {
        return categories(frames);
    }

    /** Each category once, in the order the packs first name it. */
    private static List<String> categories(List<StickerItem> packs) {
        // Example: packs in categories Love, Fun, Love, Cute give Love, Fun, Cute.
        List<String> categories = new ArrayList<>();
        for (StickerItem pack : packs) {
            if (!categories.contains(pack.getCategory())) {
                categories.add(pack.getCategory());
            }
        }
        return categories;
    }
}
