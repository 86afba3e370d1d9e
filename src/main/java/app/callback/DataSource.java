/*
 * Contract for a labelled source that returns its string result as a task.
 */
package app.callback;

import com.google.android.gms.tasks.Task;

public interface DataSource {

    void setCallback(Callback callback);
    Task<String> fetchResult();
    String getLabel();

    public interface Callback {
    }

}
