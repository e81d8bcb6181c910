/*
 * Maps a paint's Paint.Align to an index: CENTER gives 1, RIGHT gives 2, and LEFT falls through to
 * the default 0.
 */
package com.fennolor.art.studio.text;

import android.graphics.Paint;

/**
 * The editor's alignment index of a paint: 0 left, 1 center, 2 right.
 */
public class TextAlignUtils {

    public static int getAlignment(Paint paint) {
        switch (paint.getTextAlign()) {
            case CENTER:
                return 1;
            case RIGHT:
                return 2;
            default:
                return 0;
        }
    }
}
