// Stub: stands for the support library's Fragment under its shrunk name. It is an
// android.app.Fragment whose lifecycle calls hand on to the short-named methods the app overrides.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    /** onAttach(Context); the framework's version goes on to onAttach(Activity). */
    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    /** onAttach(Activity) */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        d();
    }

    /** onStart */
    public void d() {
        super.onStart();
    }

    @Override
    public void onResume() {
        t();
    }

    /** onResume */
    public void t() {
        super.onResume();
    }

    @Override
    public void onPause() {
        u();
    }

    /** onPause */
    public void u() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        f();
    }

    /** onDestroy */
    public void f() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        v();
    }

    /** onDestroyView */
    public void v() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        c();
    }

    /** onDetach */
    public void c() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    /** onSaveInstanceState */
    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** setHasOptionsMenu */
    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public final Bundle h() {
        return getArguments();
    }

    /** getActivity, typed as the support library's FragmentActivity */
    public final j j() {
        return (j) getActivity();
    }

    /** getResources */
    public final Resources k() {
        return getResources();
    }

    /** getView */
    public final View s() {
        return getView();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** isAdded */
    public final boolean o() {
        return isAdded();
    }

    /** isVisible */
    public final boolean q() {
        return isVisible();
    }
}
