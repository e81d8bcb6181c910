/*
 * Groups two listener interfaces; only OverlayChangeListener declares a method, which takes a
 * panel number.
 */
package com.fennolor.art.studio.sticker;

/**
 * Listeners that a host can give FilterFragment.
 */
public class FilterCallbacks {

    public interface OverlayChangeListener {
        void onPanelChanged(int panel);
    }

    public interface TextureChangeListener {
    }
}
