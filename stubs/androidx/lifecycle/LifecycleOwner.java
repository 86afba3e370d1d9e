// Stand-in for AndroidX LifecycleOwner: something that has a Lifecycle (a() is the short name).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();

    default Lifecycle a() {
        return getLifecycle();
    }
}
