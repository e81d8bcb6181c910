// Stub: stands for the support library's DefaultItemAnimator. The RecyclerView stub shows changes
// at once, so there is nothing to animate.
package android.support.v7.widget;

/**
 * Unlike the support class, this extends nothing and animates nothing.
 */
public class DefaultItemAnimator {
}
