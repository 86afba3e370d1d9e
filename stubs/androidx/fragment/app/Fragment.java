// Stand-in for AndroidX Fragment. The FragmentManager it is added to drives its lifecycle.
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

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public AppCompatActivity getActivity() {
        return host;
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

    public final String getString(int resId) {
        return getResources().getString(resId);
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

    /** Kept only: the fragments that ask for it add no menu items of their own. */
    public void setHasOptionsMenu(boolean hasMenu) {
        hasOptionsMenu = hasMenu;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * AndroidX inflates the layout given to Fragment(int) here. This stub has no such constructor
     * and returns null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

}
