/*
 * Drives MainActivity's action bar menu, back button and tabs under Robolectric and checks what
 * they start, show or finish. Each test begins with TestSupport.startMain, so shared singletons
 * and LottoServer start fresh. Menu clicks go through the activity's shadow, and the intents they
 * start are read back from it. Settings are opened by building SettingsActivity from the intent
 * MainActivity started for a result. returnResult then hands its result back, so MainActivity's
 * reaction can be checked. The find helper locates views by the exact text they show, both for
 * settings rows and for table cells.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LottoServer;

/** The action bar menu, the settings screen and its restart, back presses and tab-change ads. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsTest {

    @Test
    public void ratingOpensStoreOrSaysNoStoreAndPrivacyOpensItsPage() {
        MainActivity activity = TestSupport.startMain();
        ShadowActivity shadow = shadowOf(activity);

        // The rating item is expected to start an activity whose data is the store's market:
        // address for this package.
        shadow.clickMenuItem(R.id.action_rating);
        assertEquals("market://details?id=net.gallatia.uklotto", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_privacy);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://apps.lottoapp.example/android/privacy/privacypolicy.html", privacy.getDataString());

        // A phone without a store: nothing handles the market address.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent. The app is expected to catch it, show this toast and keep
        // running rather than finish.
        shadow.clickMenuItem(R.id.action_rating);
        assertEquals("Play Store is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsChangeRestartsWithNewFontStyleAndUpAloneDoesNot() {
        MainActivity activity = TestSupport.startMain();

        SettingsActivity settings = openSettings(activity);
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Settings must show Up, and pressing Up (android.R.id.home) finishes it without changing
        // anything. The result MainActivity then gets must not make it restart.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // The result code and intent that SettingsActivity finished with are passed to
        // MainActivity's onActivityResult, as the system would do after finish.
        returnResult(activity, settings);
        assertFalse(activity.isFinishing());

        // On a second visit the Font size title's TextView sits two levels below the view that
        // takes the click, so its grandparent is clicked. Item 2 of the dialog that opens is then
        // chosen.
        settings = openSettings(activity);
        ((View) find(settings.findViewById(R.id.settings_container), "Font size").getParent().getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(settings.isFinishing());
        returnResult(activity, settings);
        // A changed setting is expected to make MainActivity finish and start itself again, so
        // that the new theme applies.
        assertTrue(activity.isFinishing());

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Building from the recorded restart intent runs onCreate again. The stored font choice
        // must pick a theme whose fontSizeMedium resolves to 19 once complexToFloat unpacks it.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue size = new TypedValue();
        restarted.getTheme().resolveAttribute(R.attr.fontSizeMedium, size, true);
        assertEquals(19f, TypedValue.complexToFloat(size.data), 0f);
    }

    @Test
    public void settingsChangeAfterComingBackFromTheBackgroundStillReturns() {
        MainActivity activity = TestSupport.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The intent is peeked, not popped, as in openSettings. Settings is built from exactly
        // what MainActivity asked for.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup();
        // Sending settings to the background and back must not lose the result path. The change
        // made afterwards has to finish settings with a result all the same.
        controller.pause().stop().restart().resume(); // restart() starts it too

        SettingsActivity settings = controller.get();
        ((View) find(settings.findViewById(R.id.settings_container), "Font size").getParent().getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(settings.isFinishing());
        // The result is checked on the settings side only, because this test never delivers it to
        // MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = TestSupport.startMain();

        // The first press only arms the exit and warns with a toast.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2001 ms is just past the two-second window. The next press therefore counts as a first
        // press again: it shows a second toast instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));

        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes within the window of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsTheVisibleAnalysisSubTab() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // startMain reports no network, so the network callbacks are told by hand before the pages
        // load. Main tab 2 then brings up the analysis tabs, and their sub-tab 1 holds the
        // odd/even table.
        TestSupport.reportNetwork(activity);
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        TestSupport.idle();
        ((TabLayout) activity.findViewById(R.id.analysis_tab)).getTabAt(1).select();
        View table = activity.findViewById(R.id.oddevenTable);
        // The figures arrive from the local server after a delay, so the test polls until one
        // known cell appears.
        TestSupport.waitFor(() -> find(table, "32.93%") != null);

        String path = "/android/uklotto/xml/oddeven_100.xml";
        // The served file is read from the server's files folder and changed in a single figure. A
        // reload can then be told from the first load by that one cell.
        String xml = new String(Files.readAllBytes(Paths.get("stubs/stubserver/files" + path)), StandardCharsets.UTF_8);
        LottoServer.override(path, xml.replace("32.93%", "33.01%").getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestSupport.waitFor(() -> find(table, "33.01%") != null);
        // The old figure must be gone, which shows that refresh replaced the table's contents
        // rather than adding to them.
        assertNull(find(table, "32.93%"));
    }

    @Test
    public void tabChangeShowsAnInterstitialWhenDue() {
        MainActivity activity = TestSupport.startMain();
        TestSupport.idle();
        // shownCount is a static counter, so it is zeroed here. Only the tab changes below are
        // counted.
        InterstitialAd.shownCount = 0;
        TabLayout tabs = activity.findViewById(R.id.main_tabs);

        // The remote defaults make every tenth tab change show one.
        for (int i = 1; i < 10; i++) tabs.getTabAt(i % 5).select();
        // i % 5 selects tabs 1, 2, 3, 4, 0, 1, 2, 3, 4. Those are nine changes, each away from the
        // tab then shown, so none is yet the tenth.
        assertEquals(0, InterstitialAd.shownCount);
        tabs.getTabAt(0).select();
        // Going from tab 4 back to tab 0 is the tenth change, and it shows exactly one ad.
        assertEquals(1, InterstitialAd.shownCount);
    }

    /**
     * Clicks Settings, checks that the intent started for a result targets SettingsActivity, and
     * builds that activity through setup. The intent stays recorded so that returnResult can take
     * it later.
     */
    private static SettingsActivity openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * Pops the intent MainActivity started for a result. receiveResult needs that same intent to
     * look up its request code before calling onActivityResult with the settings' code and data.
     */
    private static void returnResult(MainActivity activity, Activity settings) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    /**
     * Searches depth first from view for the first TextView whose text equals text exactly. It
     * returns null when there is none, which lets the tests assert that a figure is gone.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
