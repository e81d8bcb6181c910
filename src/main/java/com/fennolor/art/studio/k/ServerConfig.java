/*
 * A single stateless shared instance reads the "server" preferences on every call, so a newly
 * stored base_url applies to the next call.
 */
package com.fennolor.art.studio.k;

import android.content.Context;

import cas.halloween.photo.frame.R;

/**
 * Where the content server is: the "base_url" setting, else the server_base_url string.
 */
public class ServerConfig {
    public static final String PREFERENCES = "server";
    public static final String KEY_BASE_URL = "base_url";

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig get() {
        return INSTANCE;
    }

    public String getBaseUrl(Context context) {
        // The resource default is used only while the key is absent.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, context.getString(R.string.server_base_url));
    }
}
