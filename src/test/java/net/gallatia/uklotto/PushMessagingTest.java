/*
 * Checks token registration, incoming push messages and the notification permission prompt, using
 * the messaging service and LottoServer. Registration is seen from the server side:
 * registration(token) finds the query the app sent with that regid. userId decodes the app's own
 * user id so it can be compared with that query. Messages are delivered by building
 * FCMMessagingService with an intent, and receive reads back notification id 1. Every message is
 * therefore expected to post under that one id, and every notification must open MainActivity.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.latest.AppPrefs;
import stubserver.LottoServer;

/** Token registration, push messages as notifications, and the notification permission. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    @Test
    public void firstStartRegistersTheStoredToken() {
        TestSupport.startMain();
        // The token the messaging library holds at start is expected to be sent to the server and
        // also saved in AppPrefs.
        String token = FirebaseMessaging.getInstance().currentToken();
        // The request does not reach the server at once, so the test polls for it.
        TestSupport.waitFor(() -> registration(token).isPresent());

        Map<String, String> query = registration(token).get();
        assertEquals(token, AppPrefs.getInstance().getTokenId());
        // lang is expected to be en under Robolectric's default English locale.
        assertEquals("en", query.get("lang"));
        assertEquals(userId(), query.get("user"));
    }

    @Test
    public void dataMessageShowsItsCodeText() {
        // Code 1 has a fixed text, and the title falls back to the app name.
        Notification n = receive(new Intent().putExtra("code", "1"));
        assertNotification(n, "UK Lotto", "The latest draw results are now available.");

        // A code this version has no text for counts as no code: the notification part is shown.
        n = receive(new Intent().putExtra("code", "99")
                .putExtra("gcm.notification.title", "Jackpot").putExtra("gcm.notification.body", "Rollover"));
        assertNotification(n, "Jackpot", "Rollover");
    }

    @Test
    public void notificationMessageShowsItsTitleAndBody() {
        Notification n = receive(new Intent()
                .putExtra("gcm.notification.title", "Jackpot").putExtra("gcm.notification.body", "Rollover"));
        assertNotification(n, "Jackpot", "Rollover");
    }

    @Test
    public void emptyMessageShowsTheAppName() {
        // With neither a code nor a notification part, the title is the app name and the text is
        // empty.
        assertNotification(receive(new Intent()), "UK Lotto", "");
    }

    @Test
    public void newTokenIsRegisteredThreeSecondsLater() {
        // No activity is started in this test, so the server that TestSupport.clear would start is
        // started here.
        LottoServer.start();
        receive(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1"));
        // The new token is expected to subscribe to the uklotto topic at once, before any delay.
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().contains("uklotto"));
        // After 2.9 s of looper time nothing may have been sent yet. A further 100 ms reaches the
        // three-second delay, after which the request goes out and is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(registration("tok-1").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitFor(() -> registration("tok-1").isPresent());
        assertEquals(userId(), registration("tok-1").get().get("user"));
    }

    @Test
    public void rationaleYesAsksForNotificationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are off, the permission is denied and a rationale is due. This is the case
        // in which the app must explain before it asks.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity activity = TestSupport.startMain();

        // Shown beside the no-internet notices of the tabs (no network has been reported).
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "Allow UK Lotto to notify you when new results are published?"
                        .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .findFirst().orElseThrow();
        // Yes on the rationale dialog must lead to a runtime request that includes
        // POST_NOTIFICATIONS, read from the shadow's last permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
    }

    // FCM starts the app's messaging service with the message or the new token.
    private static Notification receive(Intent intent) {
        // startCommand passes flags 0 and start id 1. idle then runs whatever the service posted
        // to the main looper, such as the notification.
        Robolectric.buildService(FCMMessagingService.class, intent).create().startCommand(0, 1);
        TestSupport.idle();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only id 1 is read, so a message posted under another id would make this return null and
        // the assertions fail.
        return shadowOf(nm).getNotification(1);
    }

    private static void assertNotification(Notification n, String title, String body) {
        // toString throws NullPointerException when the title or text extra is missing, which
        // fails the test as well.
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is read back from the PendingIntent's shadow and must target
        // MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    private static Optional<Map<String, String>> registration(String token) {
        // received() gives the server's queries as maps of parameter to value. The first one whose
        // regid equals token is taken.
        return LottoServer.received().stream().filter(q -> token.equals(q.get("regid"))).findFirst();
    }

    private static String userId() {
        // The app's registration user id is URL-decoded before it is compared with the user value
        // of a received query.
        return URLDecoder.decode(MyApp.getInstance().getRegistrationUserId(), StandardCharsets.UTF_8);
    }
}
