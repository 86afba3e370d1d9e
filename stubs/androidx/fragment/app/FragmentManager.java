// Stand-in for AndroidX FragmentManager: the fragments of an activity (or, as a child manager,
// of a fragment), each moved through its lifecycle as far as the host's state and its own
// maximum allow. Views go into the container with the given id (looked up in the activity, or
// in the parent fragment's view), or into the container a ViewPager2 page gives.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public static final int NONE = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final AppCompatActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state;

    public FragmentManager(AppCompatActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        state = parent == null ? NONE : parent.state;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : fragments) {
            if (tag.equals(f.tag)) return f;
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    /** Adds a ViewPager2 page whose view goes into the given container. */
    public void addPage(Fragment fragment, ViewGroup container, String tag, int maxState) {
        fragment.container = container;
        fragment.maxState = maxState;
        add(fragment, 0, tag);
    }

    /** Limits how far a fragment may go (a pager resumes only its shown page). */
    public void setMaxState(Fragment fragment, int maxState) {
        fragment.maxState = maxState;
        if (fragments.contains(fragment)) move(fragment, Math.min(state, maxState));
    }

    /** The host's state: every fragment follows, within its own maximum. */
    public void setState(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(fragments)) {
            if (fragments.contains(f)) move(f, Math.min(state, f.maxState));
        }
    }

    void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment f : getFragments()) {
            if (f.containerId == containerId) remove(f);
        }
        add(fragment, containerId, tag);
    }

    void remove(Fragment fragment) {
        if (fragments.remove(fragment)) {
            move(fragment, NONE);
            fragment.manager = null;
        }
    }

    private void add(Fragment fragment, int containerId, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragment.manager = this;
        fragments.add(fragment);
        move(fragment, Math.min(state, fragment.maxState));
    }

    private AppCompatActivity host() {
        return parent == null ? activity : parent.host;
    }

    // Children follow their parent: up after each of its steps, down before each.
    private void move(Fragment f, int target) {
        while (f.state < target) {
            int next = f.state + 1;
            if (next == CREATED) {
                f.host = host();
                f.onAttach(f.host);
                f.onCreate(null);
            } else if (next == VIEW_CREATED) {
                createView(f);
            } else if (next == STARTED) {
                f.onStart();
            } else {
                f.onResume();
            }
            f.state = next;
            if (f.children != null) f.children.setState(next);
        }
        while (f.state > target) {
            if (f.children != null) f.children.setState(f.state - 1);
            if (f.state == RESUMED) {
                f.onPause();
            } else if (f.state == STARTED) {
                f.onStop();
            } else if (f.state == VIEW_CREATED) {
                // The view leaves its container first, as with AndroidX, so a touch it was
                // handling is cancelled while the fragment still holds its views.
                if (f.view != null && f.view.getParent() != null) ((ViewGroup) f.view.getParent()).removeView(f.view);
                f.onDestroyView();
                f.view = null;
            } else {
                f.onDestroy();
                f.onDetach();
                f.host = null;
                f.children = null;
            }
            f.state--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = f.container;
        if (container == null && f.containerId != 0) {
            container = parent == null ? activity.findViewById(f.containerId)
                    : parent.view == null ? null : parent.view.findViewById(f.containerId);
        }
        f.view = f.onCreateView(f.getLayoutInflater(), container, null);
        if (f.view != null) {
            if (container != null) container.addView(f.view);
            f.onViewCreated(f.view, null);
        }
    }
}
