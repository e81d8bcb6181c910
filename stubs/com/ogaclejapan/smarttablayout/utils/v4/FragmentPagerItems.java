// Stub: stands for the SmartTabLayout utilities' FragmentPagerItems: the list of pages.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.content.Context;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {
    final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }
}
