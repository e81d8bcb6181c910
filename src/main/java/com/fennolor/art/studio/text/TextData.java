/*
 * Holds a text sticker's editor state and saves it through Java serialization. writeObject appends
 * the colour, text size and alignment ordinal after the default fields. readObject builds a fresh
 * anti-aliased paint from those values, reading them in the same order. The background colour and
 * its opacity are stored apart and combined only in getBackgroundColor.
 */
package com.fennolor.art.studio.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One text sticker: its text and position, the paint that draws it (colour with its opacity, size,
 * alignment, font) and a background colour with its own opacity. It travels in a Bundle as
 * Serializable; the paint, which is not, is written as its values, and the font as its name.
 */
public class TextData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int[] BG_COLORS = {Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.RED,
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};

    public transient Paint paint;
    public String text = "Preview Text";
    public float positionX;
    public float positionY;
    private String fontName;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundOpacity = 255;

    public TextData() {
        // A new sticker starts as white anti-aliased text; its size stays the paint's default
        // unless the float constructor sets it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public TextData(float size) {
        this();
        paint.setTextSize(size);
    }

    public void copyFrom(TextData other) {
        // The paint is copied, not shared, so later edits to this sticker's paint leave the
        // other's unchanged.
        paint = new Paint(other.paint);
        text = other.text;
        positionX = other.positionX;
        positionY = other.positionY;
        fontName = other.fontName;
        backgroundColor = other.backgroundColor;
        backgroundOpacity = other.backgroundOpacity;
    }

    public String getFontName() {
        return fontName;
    }

    /** Records the font and draws with it, when it can be loaded. */
    public void setFontName(String fontName, Context context) {
        this.fontName = fontName;
        // A font that fails to load keeps its name here but leaves the paint's previous typeface
        // in place.
        Typeface typeface = FontLoader.loadTypeface(context, fontName);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    public int getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public void setBackgroundOpacity(int backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
    }

    /** The background colour with the background opacity applied to its own alpha. */
    public int getBackgroundColor() {
        // Example: opaque red with opacity 128 gives alpha 255 * 128 / 255 = 128. The default
        // transparent colour stays at alpha 0 whatever the opacity.
        return Color.argb(Color.alpha(backgroundColor) * backgroundOpacity / 255, Color.red(backgroundColor),
                Color.green(backgroundColor), Color.blue(backgroundColor));
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** Gives the paint color's red, green and blue, keeping the paint's opacity; returns the result. */
    public int toTextColor(int color) {
        // Example: alpha 128 and colour 0xFF00FF00 leave the paint at 0x8000FF00, which is
        // returned.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return paint.getColor();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(paint.getColor());
        out.writeFloat(paint.getTextSize());
        // Written as the ordinal of Paint.Align and read back as an index into values(), so writer
        // and reader must share the enum's order.
        out.writeInt(paint.getTextAlign().ordinal());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The rebuilt paint has no typeface. fontName is restored, and setFontName must be called
        // again to draw in that font.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(in.readInt());
        paint.setTextSize(in.readFloat());
        paint.setTextAlign(Paint.Align.values()[in.readInt()]);
    }
}
