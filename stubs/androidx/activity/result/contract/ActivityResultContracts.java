// Stand-in for AndroidX ActivityResultContracts.StartActivityForResult: the input is the intent
// to start, the output the ActivityResult it finished with.
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ActivityResultContracts {
    public static class StartActivityForResult {
        /**
         * AndroidX's createIntent also takes a Context; this one takes the intent alone.
         */
        public Intent createIntent(Intent input) {
            return input;
        }

        public ActivityResult parseResult(int resultCode, Intent data) {
            return new ActivityResult(resultCode, data);
        }
    }
}
