/*
 * Gathers the filter screen's effect tables, the blend mode each texture uses, the lock rule for
 * premium picks and the memory figure that decides the decoding size. The arrays are parallel and
 * share one index: entry i of overlayThumbs and overlayResources is the same overlay, and
 * textureModes[i] goes with textureResources[i]. The memory figure starts at the VM's limit and is
 * replaced once initialize has run.
 */
package com.fennolor.art.studio.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cas.halloween.photo.frame.R;

/**
 * The filter screen's effects: light overlays and textures as thumbnail and full-size drawables,
 * index 0 being none, with each texture's blend mode. Items past LAST_FREE_INDEX are premium and
 * stay locked until unlocked is set; nothing in the app sets it.
 */
public class EffectUtils {
    public static final int modeScreen = 0;
    public static final int modeMultiply = 1;
    public static final int modeOverlay = 2;

    /**
     * With four entries in each table, indexes 0 to 2 are free and only index 3 is past this
     * limit.
     */
    public static final int LAST_FREE_INDEX = 2;

    public static boolean unlocked = false;

    public static final int[] overlayThumbs = {R.drawable.no_pattern_frame,
            R.drawable.overlay_thumb_1, R.drawable.overlay_thumb_2, R.drawable.overlay_thumb_3};
    public static final int[] overlayResources = {R.drawable.no_pattern_frame,
            R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3};

    public static final int[] textureThumbs = {R.drawable.no_pattern_frame,
            R.drawable.texture_thumb_1, R.drawable.texture_thumb_2, R.drawable.texture_thumb_3};
    public static final int[] textureResources = {R.drawable.no_pattern_frame,
            R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3};
    /**
     * One mode per texture index, so this array must stay as long as textureResources: texture 1
     * multiplies, texture 2 overlays, and textures 0 and 3 screen.
     */
    public static final int[] textureModes = {modeScreen, modeMultiply, modeOverlay, modeScreen};

    private static long memorySize = Runtime.getRuntime().maxMemory();

    /** Takes the memory size from the device's memory class instead of the VM's limit. */
    public static void initialize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes; the 1024L factors keep the product a long, so a memory
        // class of 256 gives 268435456 bytes.
        memorySize = manager.getMemoryClass() * 1024L * 1024L;
    }

    /** Bytes the app may use; above about 10 MB effects are decoded at full size. */
    public static long getMemorySize() {
        return memorySize;
    }

    /** How thumbnails are decoded: at the screen's density, in full colour. */
    public static BitmapFactory.Options thumbnailOption(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // When a resource is decoded with these options, the bitmap is scaled from the resource's
        // density to this one, so thumbnails come out at the display's size.
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        return options;
    }

    public interface EditListener {
        void onLockedItemSelected();
    }

    public interface LibraryListener {
        void onLibraryReady();
    }

    public interface SaveListener {
        void onSaveReady();
    }
}
