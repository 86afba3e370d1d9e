// Stand-in for AndroidX ActivityCompat: permission calls handed on to the Activity's own.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * No check for null or empty permissions here; AndroidX throws IllegalArgumentException.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
