// Stub: stands for the support library's LinearLayoutManager under its shrunk names: the
// orientation that RecyclerView lays its items out in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /** setOrientation */
    public void b(int orientation) {
        this.orientation = orientation;
    }

    int getSpanCount() {
        return 1;
    }
}
