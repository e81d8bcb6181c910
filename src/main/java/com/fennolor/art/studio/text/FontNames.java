/*
 * Each name keeps its extension, which TextFontAdapter strips for display.
 */
package com.fennolor.art.studio.text;

/**
 * The fonts that the editor offers, as file names under assets/fonts.
 */
public class FontNames {
    public static final String[] NAMES = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
}
