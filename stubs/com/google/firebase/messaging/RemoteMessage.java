// Stand-in for FCM's RemoteMessage, made from the message's Bundle as FCM delivers it:
// "from" the sender, "gcm.notification.title"/"gcm.notification.body" the notification (null
// when neither is there), every other key not starting with "google." or "gcm." (and not "from",
// "message_type", "collapse_key") the data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RemoteMessage {
    private static final Set<String> RESERVED = Set.of("from", "message_type", "collapse_key");
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /**
     * A new map is built on each call, so changes to it are not kept; Firebase's RemoteMessage
     * hands out one cached map.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null && !RESERVED.contains(key) && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, value);
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
