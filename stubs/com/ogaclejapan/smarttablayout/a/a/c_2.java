// Stub: stands for the SmartTabLayout utilities' FragmentPagerItemAdapter under its shrunk names:
// makes each page's fragment and adds it to the pager through the fragment manager.
package com.ogaclejapan.smarttablayout.a.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class c_2 extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final d_2 pages;
    private final Fragment[] fragments;

    public c_2(FragmentManager fragmentManager, d_2 pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
        this.fragments = new Fragment[pages.size()];
    }

    @Override
    public int b() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    /** getPage: the page's fragment once its view is created, else null */
    public Fragment e(int position) {
        Fragment fragment = fragments[position];
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    @Override
    public void startUpdate(ViewPager pager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = pages.get(i).instantiate(pages.context);
            transaction.add(pager.getId(), fragments[i]);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View getPageView(int position) {
        return e(position) == null ? null : e(position).getView();
    }

    @Override
    public void destroy() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
