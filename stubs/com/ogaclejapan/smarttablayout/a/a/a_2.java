// Stub: stands for the SmartTabLayout utilities' Bundler under its shrunk names: builds a page's
// argument Bundle.
package com.ogaclejapan.smarttablayout.a.a;

import android.os.Bundle;

public class a_2 {
    private final Bundle bundle = new Bundle();

    /** putInt */
    public a_2 a(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /** putBoolean */
    public a_2 a(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /** putString */
    public a_2 a(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /** get */
    public Bundle a() {
        return bundle;
    }
}
