// Stand-in for Firebase Cloud Messaging: getInstance()/m() the instance, F(topic) subscribes,
// p() the token task. No Google server: the token is a random UUID, the same for the life of the
// app (a new Application, as in a new test, gets a new one); tasks complete later on the main
// thread.
package com.google.firebase.messaging;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import w3.i_2;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context = x4.e_2.context();
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null || instance.context != x4.e_2.context()) instance = new FirebaseMessaging();
        return instance;
    }

    public static FirebaseMessaging m() {
        return getInstance();
    }

    // subscribeToTopic
    public i_2<Void> F(String topic) {
        return i_2.later(() -> {
            topics.add(topic);
            return null;
        });
    }

    // getToken
    public i_2<String> p() {
        return i_2.later(() -> token);
    }

    /** Test hooks: the token p() hands out, and the topics subscribed so far. */
    public String currentToken() {
        return token;
    }

    public Set<String> subscribedTopics() {
        return topics;
    }
}
