// Stub: stands for the SmartTabLayout utilities' FragmentPagerItems under its shrunk name: the list
// of pages.
package com.ogaclejapan.smarttablayout.a.a;

import android.content.Context;

import java.util.ArrayList;

public class d_2 extends ArrayList<b_2> {
    final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
