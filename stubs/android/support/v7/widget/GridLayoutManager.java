// Stub: stands for the support library's GridLayoutManager: a vertical grid of spanCount columns,
// with the first visible position and the scroll state.
package android.support.v7.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unlike the support GridLayoutManager, no check rejects a span count below 1.
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }

    public int findFirstVisibleItemPosition() {
        // This gives -1 when no RecyclerView is set. The support class gives -1 when it has no
        // children.
        return recyclerView == null ? -1 : recyclerView.firstVisiblePosition();
    }

    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // Only the scroller's y offset is saved, in a Bundle, and restore scrolls back to it. The
        // support class saves its anchor item in its own SavedState.
        state.putInt("scroll_y", recyclerView.scroller.getScrollY());
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
        recyclerView.scroller.scrollTo(0, ((Bundle) state).getInt("scroll_y"));
    }
}
