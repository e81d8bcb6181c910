// Stub: stands for the support library's PagerAdapter: the pages that the ViewPager stub shows,
// with their titles for a tab strip.
package android.support.v4.view;

import android.view.View;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    /** Creates the pages inside the pager. */
    public abstract void startUpdate(ViewPager pager);

    /** The page's view, or null while it is not created yet. */
    public abstract View getPageView(int position);

    /** Takes the pages out again once the pager leaves the screen. */
    public abstract void destroy();
}
