// Stand-in for the Play services OnCompleteListener: hears that a Task completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
