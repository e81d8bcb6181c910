// Stub: stands for the support library's Fragment. It is an android.app.Fragment: the app's screens
// live in the framework's fragment manager.
package android.support.v4.app;

/**
 * Unlike the support library's own Fragment class, this is a framework android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
