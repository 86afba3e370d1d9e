// Stand-in for Firebase Crashlytics: custom keys and the collection switch. Nothing is sent;
// keys and the switch are kept in memory.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final Map<String, String> keys = new LinkedHashMap<>();
    public boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        keys.putAll(keysAndValues.values);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
