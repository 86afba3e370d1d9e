// Stand-in for AndroidX DefaultLifecycleObserver. Names as the callers use them:
// a = onCreate, g = onStart, e = onResume, d = onPause, f = onStop, b = onDestroy.
package androidx.lifecycle;

public interface DefaultLifecycleObserver {
    default void a(LifecycleOwner owner) {
    }

    default void g(LifecycleOwner owner) {
    }

    default void e(LifecycleOwner owner) {
    }

    default void d(LifecycleOwner owner) {
    }

    default void f(LifecycleOwner owner) {
    }

    default void b(LifecycleOwner owner) {
    }
}
