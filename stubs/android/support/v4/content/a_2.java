// Stub: stands for the support library's ContextCompat under its shrunk name.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    /** getColor */
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
