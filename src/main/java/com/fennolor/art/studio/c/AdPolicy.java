/*
 * Reads one boolean from the private "purchases" preferences; when the key is absent it returns
 * false, so ads show.
 */
package com.fennolor.art.studio.c;

import android.content.Context;

/**
 * Ads are hidden only once ad removal has been bought, which a stored purchase records. The app
 * sells nothing itself, so nothing in it sets that record.
 */
public class AdPolicy {
    public static final String PREFERENCES = "purchases";
    public static final String KEY_REMOVE_ADS = "remove_ads";

    public static boolean shouldHideAds(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_REMOVE_ADS, false);
    }
}
