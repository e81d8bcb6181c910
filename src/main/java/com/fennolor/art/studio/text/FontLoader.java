/*
 * Builds a Typeface from assets/fonts and turns the runtime exception for a missing or unreadable
 * font into null.
 */
package com.fennolor.art.studio.text;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a font of FontNames from assets/fonts.
 */
public class FontLoader {

    /** The typeface, or null when the font can't be loaded. */
    public static Typeface loadTypeface(Context context, String name) {
        try {
            // Reads the asset again on every call; nothing is cached.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
