// Stand-in for Firebase Remote Config: no Google server is reached. setDefaultsAsync reads the
// defaults XML (<defaultsMap><entry><key/><value/></entry>) through the app's resources (Context
// from FirebaseApp). fetchAndActivate() fetches and activates later on the main thread, completing
// with true; getString answers the activated value, else the default, else "". The "server" holds
// no values until a run gives some with setServerValues; the next fetch activates them. The fetch
// interval is kept but nothing is throttled.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context = FirebaseApp.context();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> server = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    // One instance per app (a new Application, as in a new test, starts afresh).
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != FirebaseApp.context()) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Test hook standing in for the Google server: the values the next fetch brings (null: none). */
    public static void setServerValues(Map<String, String> values) {
        getInstance().server = values == null ? new HashMap<>() : new HashMap<>(values);
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaultsAsync(int xmlResId) {
        // Read at once, before the call returns; Firebase's setDefaultsAsync works in the
        // background and returns a Task.
        try (XmlResourceParser xml = context.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, xml.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Remote Config defaults unreadable", e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.later(() -> {
            fetched = new HashMap<>(server);
            activate();
            // Always true here; Firebase's completes with false when the fetched values were
            // already active.
            return true;
        });
    }

    public void activate() {
        // Swaps in the last fetch at once and returns nothing; Firebase's activate returns a Task.
        if (fetched != null) activated = fetched;
    }

    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }
}
