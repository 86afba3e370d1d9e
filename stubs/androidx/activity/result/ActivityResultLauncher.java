// Stand-in for AndroidX ActivityResultLauncher: launch(input) starts the activity for a result,
// which comes back to the callback given to registerForActivityResult.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Function;

/**
 * AndroidX's launcher is abstract and also has unregister; this stub only launches.
 */
public class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;
    private final Function<I, Intent> toIntent;

    public ActivityResultLauncher(Activity activity, int requestCode, Function<I, Intent> toIntent) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.toIntent = toIntent;
    }

    public void launch(I input) {
        activity.startActivityForResult(toIntent.apply(input), requestCode);
    }
}
