// Stub: stands for the support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorRes) {
        // This calls Context.getColor directly, which exists only from API 23, while ContextCompat
        // falls back to Resources.getColor on older versions.
        return context.getColor(colorRes);
    }
}
