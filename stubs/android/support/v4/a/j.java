// Stub: stands for the support library's FragmentActivity under its shrunk name, on android.app.Activity.
package android.support.v4.a;

import android.app.Activity;
import android.app.FragmentManager;

public class j extends Activity {

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return getFragmentManager();
    }
}
