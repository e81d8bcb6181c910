// Stub: stands for the support library's FragmentActivity, on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // This returns the framework FragmentManager, not the support library's FragmentManager
        // that the real method returns.
        return getFragmentManager();
    }
}
