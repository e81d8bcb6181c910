// Stub: stands for the SmartTabLayout utilities' FragmentPagerItem: one page, its title and the
// fragment class that it is made of.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class FragmentPagerItem {
    final CharSequence title;
    private final String className;
    private final Bundle args;

    private FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    /**
     * Takes a platform Fragment class; the library's v4 utilities take support-library fragments.
     */
    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new FragmentPagerItem(title, fragmentClass.getName(), args);
    }

    Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className, args);
    }
}
