// Stub: stands for the support library's LinearLayoutManager: the orientation that RecyclerView
// lays its items out in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Stores any value unchecked, unlike the support library, which throws for an orientation
     * other than HORIZONTAL or VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    int getSpanCount() {
        return 1;
    }
}
