// Stand-in for AndroidX UserManagerCompat: whether the user has unlocked the device (credential
// storage is readable), asked of the framework's UserManager.
package androidx.core.os;

import android.content.Context;
import android.os.UserManager;

public class UserManagerCompat {
    public static boolean isUserUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
