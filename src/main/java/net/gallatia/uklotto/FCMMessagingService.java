/*
 * Handles Firebase Cloud Messaging events. A new token is kept in a field and the service
 * subscribes to a topic. After a successful subscription, a 3-second delayed call sends the token,
 * language and user ID to a registration server as a GET request on a new thread. An incoming
 * message becomes a notification in this order of preference: text from a string resource picked
 * by the data field "code", the message's own notification title and body, or the app name with an
 * empty body. Each notification opens MainActivity and uses a fixed ID, so it replaces the
 * previous one.
 */
package net.gallatia.uklotto;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.latest.AppState;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getName();
    /**
     * An instance field, unlike TAG, set from AppState.debugMode when the service object is built.
     */
    private final boolean DEBUG = AppState.debugMode;

    /**
     * Written by onNewToken and read by the delayed registerStoredToken.
     */
    private String token;

    private void onTopicSubscribed(@NonNull Task<Void> t) {
        // If subscription fails, the token is never sent to the registration server.
        if (!t.isSuccessful()) {
            if (DEBUG) Log.d(TAG, "FCM: FCM topic subscription FAILED");
            return;
        } else if (DEBUG) {
            Log.d(TAG, "FCM: FCM topic subscribed");
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // Posts to the main looper after 3000 ms. registerToken then moves the network request
        // onto its own thread, because Android rejects network calls on the main thread.
        handler.postDelayed(this::registerStoredToken, 3000);
    }

    /**
     * Sends a GET request with 8-second connect and read timeouts. The body is read only on HTTP
     * 200, and it is used only for debug logging. Any exception, including a bad URL, is caught
     * and logged in debug mode only. The connection is disconnected in every case.
     */
    private void requestUrl(String sURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sURL);
            if (DEBUG) Log.d(TAG, "sURL:" + sURL);
            // Wrapping with Firebase Performance lets the request be recorded. A URL whose
            // connection is not HTTP fails the cast, and the catch handles that.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream in = connection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder sb = new StringBuilder();

                String line;

                // Lines are joined with no separator. The body is only logged, so the lost line
                // breaks affect nothing else.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                if (DEBUG) Log.d(TAG, sb.toString());
            }

        } catch (Exception e) {
            if (DEBUG) Log.d(TAG, "e:" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void showNotification(String message, String title) {
        long when = System.currentTimeMillis();
        String channelId = getResources().getString(R.string.default_notification_channel_id);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Android reads this as alternating off and on durations: wait 100 ms, vibrate 100 ms,
        // wait 200 ms. It applies through the channel on Android 8 and later.
        long[] vPattern = {100, 100, 200};

        Intent intent = new Intent(this, MainActivity.class);
        // Reuses an existing MainActivity and finishes any activities above it, instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is available from API 23. Older versions get flags 0. Request code 0 with
        // the same intent means every notification shares one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a notification manager, nothing is shown and no channel is created.
        if (notificationManager == null) {
            return;
        }

        Notification.Builder  notificationBuilder;
        // From Android 8 a notification must name a registered channel. Sound and vibration are
        // therefore set on the channel here, while the older branch sets sound directly on the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String fcmChannel = getResources().getString(R.string.fcm_channel_name);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    fcmChannel,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            channel.enableVibration(true);
            channel.setVibrationPattern(vPattern);
            channel.setShowBadge(true);
            channel.setSound(defaultSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.canShowBadge();

            notificationManager.createNotificationChannel(channel);

            channel.setDescription(message);

            notificationBuilder =
                    new Notification.Builder(
                            this,
                            channelId
                    )
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setChannelId(channelId)
                            .setContentText(message)
                            .setContentIntent(pendingIntent)
                            .setColor(ContextCompat.getColor(getApplicationContext(),
                                    R.color.fcm_icon))
                            .setSmallIcon(getNotificationIcon())
                            .setWhen(when);
        } else {
            notificationBuilder =
                    new Notification.Builder(
                            this
                    )
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(getNotificationIcon())
                            .setWhen(when)
                            .setSound(defaultSound);
        }

        // ID 1 is fixed, so each new notification replaces the one before it rather than adding
        // another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private void registerToken(String fcmToken) {
        // The query carries the token, the app language and the registration user ID, all taken
        // from MyApp.
        String sURL = "https://apps.example/android/uklotto/admin/regAndroid.php?regid=";
        sURL += fcmToken;
        sURL += "&lang=" + ((MyApp)getApplication()).getLanguage();
        sURL += "&user=" + ((MyApp)getApplication()).getRegistrationUserId();
        final String url = sURL;

        new Thread(() -> requestUrl(url)).start();
    }

    private int getNotificationIcon() {
        return R.drawable.ic_fcm_icon;
    }

    private void registerStoredToken() {
        registerToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String title;
        String body;
        boolean isDataPayload = false;

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // An empty data map skips the code lookup entirely, and the notification payload is used
        // instead.
        if (remoteMessage.getData().size() > 0) {
            if (DEBUG) Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Resources res = getResources();

            // Example: code "5" shows string resource fcm_msg_5. An unknown code resolves to ID 0
            // and is handled as if no code came.
            String code = remoteMessage.getData().get("code");
            String sMsg = "fcm_msg_" + code;
            int resID = code == null ? 0 : res.getIdentifier(sMsg , "string", getPackageName());
            if (resID != 0) {
                Log.d(TAG, "code: " + code);
                sMsg = res.getString(resID);

                Log.d(TAG, "sMsg: " + sMsg);

                title = res.getString(R.string.app_name);
                body = sMsg;
                showNotification(body, title);
                // Marks the message as handled so that the branch below does not show a second
                // notification.
                isDataPayload = true;
            }
        }

        // Example: a message whose code has no matching resource but which carries a notification
        // payload shows that payload's title and body. With neither, the app name is shown with an
        // empty body.
        if (remoteMessage.getNotification() != null && !isDataPayload) {
            Log.d(TAG, "Message Notification Body: " +
                    remoteMessage.getNotification().getBody());
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        } else if (isDataPayload) {
            return;
        } else {
            title = getResources().getString(R.string.app_name);
            body = "";
        }

        showNotification(body, title);
    }

    // Receives a new registration token and subscribes to the app's topic.
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        if (DEBUG) Log.d(TAG, "onNewToken:" + newToken);

        // Kept so the delayed registerStoredToken can send it after the topic subscription
        // succeeds.
        token = newToken;
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.fcm_topic))
                .addOnCompleteListener(this::onTopicSubscribed);
    }
}
