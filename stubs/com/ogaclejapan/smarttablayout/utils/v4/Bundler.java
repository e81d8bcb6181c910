// Stub: stands for the SmartTabLayout utilities' Bundler: builds a page's argument Bundle.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.os.Bundle;

public class Bundler {
    private final Bundle bundle = new Bundle();

    public Bundler putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Bundler putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Bundler putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle get() {
        return bundle;
    }
}
