// Stand-in for AndroidX FragmentTransaction. A commit carries the changes out at once (AndroidX
// defers them to the next main-loop turn).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        ops.add(() -> manager.replace(containerId, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        return replace(containerId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    public int commit() {
        for (Runnable op : ops) op.run();
        ops.clear();
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
