// Stand-in for AndroidX ProcessLifecycleOwner: the app's lifecycle, started while at least one
// activity is started (so its observers hear onStart when the app comes to the foreground and
// onStop when it leaves). Driven by the application's activity lifecycle callbacks.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
    private static ProcessLifecycleOwner instance;

    private final Application app = ActivityThread.currentApplication();
    private final Lifecycle lifecycle = new Lifecycle(this);
    private int started;

    private ProcessLifecycleOwner() {
        lifecycle.moveTo(Lifecycle.CREATED);
    }

    public static ProcessLifecycleOwner get() {
        if (instance == null || instance.app != ActivityThread.currentApplication()) {
            instance = new ProcessLifecycleOwner();
            instance.app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) lifecycle.moveTo(Lifecycle.STARTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) lifecycle.moveTo(Lifecycle.CREATED);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
