// Stand-in for Firebase Crashlytics: a() the instance, d(keys) sets custom keys, c(enabled)
// switches collection. Nothing is sent; keys and the switch are kept in memory.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final Map<String, String> keys = new LinkedHashMap<>();
    public boolean collectionEnabled = true;

    public static FirebaseCrashlytics a() {
        return instance;
    }

    public void d(CustomKeysAndValues keysAndValues) {
        keys.putAll(keysAndValues.values);
    }

    public void c(boolean enabled) {
        collectionEnabled = enabled;
    }
}
