/*
 * Reads the banner ad unit id from the string resources on each call.
 */
package com.fennolor.art.studio.helper;

import android.content.Context;

import cas.halloween.photo.frame.R;

/**
 * The ad units that the screens show.
 */
public class AdConfig {

    public static String getBannerId(Context context) {
        return context.getString(R.string.banner_ad_unit_id);
    }
}
