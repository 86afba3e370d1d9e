// Stand-in for AndroidX Lifecycle: a state (none, created, started, resumed) whose changes are
// told to the added observers; addObserver adds one and brings it up to the current state.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    public static final int INITIALIZED = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    private final LifecycleOwner owner;
    private final List<DefaultLifecycleObserver> observers = new ArrayList<>();
    private int state = INITIALIZED;

    public Lifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void addObserver(DefaultLifecycleObserver observer) {
        observers.add(observer);
        for (int s = CREATED; s <= state; s++) up(observer, s);
    }

    public int getState() {
        return state;
    }

    /** Moves to the given state one step at a time, telling every observer each step. */
    public void moveTo(int target) {
        while (state < target) {
            state++;
            for (DefaultLifecycleObserver o : new ArrayList<>(observers)) up(o, state);
        }
        while (state > target) {
            for (DefaultLifecycleObserver o : new ArrayList<>(observers)) {
                if (state == RESUMED) o.onPause(owner);
                else if (state == STARTED) o.onStop(owner);
                else o.onDestroy(owner);
            }
            state--;
        }
    }

    private void up(DefaultLifecycleObserver o, int s) {
        if (s == CREATED) o.onCreate(owner);
        else if (s == STARTED) o.onStart(owner);
        else o.onResume(owner);
    }
}
