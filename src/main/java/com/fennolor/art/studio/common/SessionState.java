/*
 * Holds one static Catalog, which MainActivity.onCreate sets; it is null until then.
 */
package com.fennolor.art.studio.common;

import com.fennolor.art.studio.model.Catalog;

/**
 * What the running app shares between its screens: the pack catalog, read at start.
 */
public class SessionState {
    public static Catalog data;
}
