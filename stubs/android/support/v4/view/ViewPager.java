// Stub: stands for the support library's ViewPager. Pages are stacked in this frame and only the
// current one is shown; a page change is reported to the listener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        // A null adapter throws here, and the pages are created at once. The support ViewPager
        // accepts null and creates pages lazily around the current one.
        adapter.startUpdate(this);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int position) {
        current = position;
        // The pages are stacked and only the current one is VISIBLE, with no scrolling.
        // onPageScrolled and onPageScrollStateChanged are never called.
        showCurrent();
        if (listener != null) {
            // onPageSelected is reported even when the position does not change, where the support
            // ViewPager reports only a change.
            listener.onPageSelected(position);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = adapter.getPageView(i);
            if (page != null) {
                page.setVisibility(i == current ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            // Detaching tells the adapter to take its pages out again, which the support ViewPager
            // does not do.
            adapter.destroy();
        }
    }
}
