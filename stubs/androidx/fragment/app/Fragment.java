// Stand-in for AndroidX Fragment. The FragmentManager it is added to drives its lifecycle. The
// callers override either the real name or the short one (onCreate or v0, ...): the real name
// calls the short one, which does nothing here, so whichever is overridden runs once.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    int state = FragmentManager.NONE;
    int maxState = FragmentManager.RESUMED;
    FragmentManager manager;
    AppCompatActivity host;
    FragmentManager children;
    int containerId;
    ViewGroup container;
    String tag;
    View view;
    private Bundle arguments;
    private boolean hasOptionsMenu;

    public void E1(Bundle args) {
        arguments = args;
    }

    public void setArguments(Bundle args) {
        E1(args);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Bundle w() {
        return getArguments();
    }

    public AppCompatActivity getActivity() {
        return host;
    }

    public AppCompatActivity r() {
        return getActivity();
    }

    public Context getContext() {
        return host;
    }

    public Context requireContext() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return host;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public Resources S() {
        return getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String Y(int resId) {
        return getString(resId);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAdded() {
        return manager != null && host != null;
    }

    public boolean isResumed() {
        return state == FragmentManager.RESUMED;
    }

    public FragmentManager getChildFragmentManager() {
        if (children == null) children = new FragmentManager(null, this);
        return children;
    }

    public FragmentManager x() {
        return getChildFragmentManager();
    }

    /** Kept only: the fragments that ask for it add no menu items of their own. */
    public void setHasOptionsMenu(boolean hasMenu) {
        hasOptionsMenu = hasMenu;
    }

    public void onAttach(Context context) {
        s0(context);
    }

    public void s0(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
        v0(savedInstanceState);
    }

    public void v0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return z0(inflater, container, savedInstanceState);
    }

    public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        U0(view, savedInstanceState);
    }

    public void U0(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        Q0();
    }

    public void Q0() {
    }

    public void onPause() {
        L0();
    }

    public void L0() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        C0();
    }

    public void C0() {
    }

    public void onDestroy() {
        A0();
    }

    public void A0() {
    }

    public void onDetach() {
        D0();
    }

    public void D0() {
    }
}
