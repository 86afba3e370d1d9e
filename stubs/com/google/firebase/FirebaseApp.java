// Stand-in for FirebaseApp: initializeApp(context) initialises Firebase for the app. The other
// Firebase stand-ins take the app's Context from here; a new Application (as each Robolectric
// test makes) gets fresh Remote Config and Messaging instances. The heartbeat component keeps
// its stored data under the app's persistence key: here the one default app's name.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static Context app;

    public static void initializeApp(Context context) {
        Context appContext = context.getApplicationContext();
        app = appContext != null ? appContext : context;
    }

    public static Context context() {
        return app;
    }

    /**
     * Fixed to the default app's name here; real Firebase builds the key from the app's name and
     * application ID.
     */
    public String getPersistenceKey() {
        return DEFAULT_APP_NAME;
    }
}
