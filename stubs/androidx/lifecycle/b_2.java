// Stand-in for the AndroidX helper holding DefaultLifecycleObserver's default bodies, which
// implementers call from their overrides: all of them do nothing.
package androidx.lifecycle;

public final class b_2 {
    private b_2() {
    }

    public static void a(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void b(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void c(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void d(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void e(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void f(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }
}
