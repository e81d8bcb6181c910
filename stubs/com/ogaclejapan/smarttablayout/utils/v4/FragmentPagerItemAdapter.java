// Stub: stands for the SmartTabLayout utilities' FragmentPagerItemAdapter: makes each page's
// fragment and adds it to the pager through the fragment manager.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FragmentPagerItemAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final FragmentPagerItems pages;
    private final Fragment[] fragments;

    public FragmentPagerItemAdapter(FragmentManager fragmentManager, FragmentPagerItems pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
        this.fragments = new Fragment[pages.size()];
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    /** The page's fragment once its view is created, else null. */
    public Fragment getPage(int position) {
        // Null until the fragment's view exists; the library returns the fragment once it is
        // instantiated.
        Fragment fragment = fragments[position];
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    @Override
    public void startUpdate(ViewPager pager) {
        // Makes and adds every page's fragment on each call, where the library makes a page's
        // fragment only when the pager first needs it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = pages.get(i).instantiate(pages.context);
            transaction.add(pager.getId(), fragments[i]);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View getPageView(int position) {
        return getPage(position) == null ? null : getPage(position).getView();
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
