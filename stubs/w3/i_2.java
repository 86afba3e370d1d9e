// Stand-in for the Play services Task (w3.i_2): p() successful, l() result, d(listener) and
// b(activity, listener) completion listeners. The stand-in that hands a task out completes it;
// nothing fails here, so a task is successful once complete. Listeners run on the main thread,
// posted when the task completes, or posted at once when added to a completed task.
package w3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class i_2<T> {

    public interface OnCompleteListener<T> {
        void onComplete(i_2<T> task);
    }

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    /** A task that completes later on the main thread with work's answer, as a network call would. */
    public static <T> i_2<T> later(Supplier<T> work) {
        i_2<T> task = new i_2<>();
        new Handler(Looper.getMainLooper()).post(() -> task.complete(work.get()));
        return task;
    }

    public void complete(T value) {
        result = value;
        complete = true;
        listeners.forEach(this::deliver);
        listeners.clear();
    }

    private void deliver(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }

    public boolean p() {
        return complete;
    }

    public T l() {
        return result;
    }

    public i_2<T> d(OnCompleteListener<T> listener) {
        if (complete) deliver(listener); else listeners.add(listener);
        return this;
    }

    // Activity-scoped: not delivered once the activity is destroyed.
    public i_2<T> b(Activity activity, OnCompleteListener<T> listener) {
        return d(task -> {
            if (!activity.isDestroyed()) listener.onComplete(task);
        });
    }
}
