// Stand-in for FirebaseApp (x4.e_2): p(context) initialises Firebase for the app. The other
// Firebase stand-ins take the app's Context from here; a new Application (as each Robolectric
// test makes) gets fresh Remote Config and Messaging instances.
package x4;

import android.content.Context;

public class e_2 {
    private static Context app;

    public static void p(Context context) {
        Context appContext = context.getApplicationContext();
        app = appContext != null ? appContext : context;
    }

    public static Context context() {
        return app;
    }
}
