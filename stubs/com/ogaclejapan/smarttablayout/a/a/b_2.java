// Stub: stands for the SmartTabLayout utilities' FragmentPagerItem under its shrunk names: one
// page, its title and the fragment class that it is made of.
package com.ogaclejapan.smarttablayout.a.a;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class b_2 {
    final CharSequence title;
    private final String className;
    private final Bundle args;

    private b_2(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    /** of */
    public static b_2 a(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new b_2(title, fragmentClass.getName(), args);
    }

    Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className, args);
    }
}
