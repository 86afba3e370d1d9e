// Stand-in for Firebase Cloud Messaging: getInstance() the instance, subscribeToTopic and
// getToken. No Google server: the token is a random UUID, the same for the life of the
// app (a new Application, as in a new test, gets a new one); tasks complete later on the main
// thread.
package com.google.firebase.messaging;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context = FirebaseApp.context();
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null || instance.context != FirebaseApp.context()) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Any topic, even null or with characters FCM rejects, is stored as given; the real method
     * throws on invalid topic names.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return Task.later(() -> {
            topics.add(topic);
            return null;
        });
    }

    public Task<String> getToken() {
        return Task.later(() -> token);
    }

    /** Test hooks: the token getToken() hands out, and the topics subscribed so far. */
    public String currentToken() {
        return token;
    }

    public Set<String> subscribedTopics() {
        return topics;
    }
}
