/*
 * Computes each cell's offsets from its adapter position alone: the column is position modulo
 * spanCount, and each column's left and right insets are split so that every gap between two
 * neighbours adds up to spacing.
 */
package com.fennolor.art.studio.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer edges
 * get the same spacing too.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Takes spacing first and spanCount second, the reverse of the three-argument constructor, and
     * always includes the edges.
     */
    public GridSpacingDecoration(int spacing, int spanCount) {
        this(spanCount, spacing, true);
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position) {
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3, spacing 30 and includeEdge: column 0 gets left 30 and
            // right 10, column 1 gets 20 and 20, column 2 gets 10 and 30, so each inner gap is
            // 10+20 or 20+10 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
            outRect.bottom = 0;
        }
    }
}
