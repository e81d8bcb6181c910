// Stub: stands for the support library's RecyclerView. It lays out every item (a vertical or
// horizontal list, or a grid of rows) inside a scroll view, with no recycling; changes are rebuilt
// together on the next looper pass, and a changed item is rebound.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private LinearLayout content;
    FrameLayout scroller;
    private boolean rebuildPending;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null adapter throws here, unlike the support library, which accepts null to detach the
     * adapter.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The orientation is read only now, so a later setOrientation changes nothing; the support
     * library lays out again. A null manager throws here, where the library accepts it.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        removeAllViews();
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(content);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        populate();
    }

    /**
     * Ignored: changes are never animated, unlike the support library, which runs the given
     * animator.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    /**
     * Ignored, unlike the support library, which uses the flag to skip relayouts.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        populate();
    }

    /** The item views, in adapter order. */
    public View getItemView(int position) {
        return holders.get(position).itemView;
    }

    /** Asks for one rebuild on the next pass of the looper, however many changes come before it. */
    void populate() {
        if (!rebuildPending) {
            rebuildPending = true;
            post(this::rebuild);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rebuildPending = false;
        if (adapter == null || content == null) {
            return;
        }
        content.removeAllViews();
        holders.clear();
        int span = layoutManager.getSpanCount();
        LinearLayout row = content;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (span > 1 && position % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                content.addView(row, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The view type is always 0; the support library asks the adapter's getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            // A grid's cells share the row's width; a list item keeps its own size.
            ViewGroup.LayoutParams given = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams params = span > 1
                    ? new LinearLayout.LayoutParams(0, given.height, 1f) : new LinearLayout.LayoutParams(given);
            Rect offsets = new Rect();
            // All decorations write into one shared Rect, so a later one can overwrite an earlier
            // one's offsets; the support library clears the Rect for each decoration and adds the
            // results.
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, position);
            }
            params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            row.addView(holder.itemView, params);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (!rebuildPending && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    /** First item whose view reaches below the top of the scrolled area. */
    int firstVisiblePosition() {
        int top = scroller == null ? 0 : scroller.getScrollY();
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            View line = view.getParent() == content ? view : (View) view.getParent();
            if (line.getBottom() > top) {
                return i;
            }
        }
        return -1;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Items are never recycled here, so ids change nothing. */
        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.populate();
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) recyclerView.rebind(position);
        }

        /**
         * Rebuilds every item with no removal animation, unlike the support library, which moves
         * only the affected items.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        /** Adds this decoration's margins around the item at position. */
        public abstract void getItemOffsets(Rect outRect, int position);
    }
}
