/*
 * Runs MainActivity under Robolectric against LottoServer and the app's ad classes, checking three
 * flows. App-open ads are shown on return from the background and replaced once held too long. A
 * rewarded video switches on the longer history until its time stamp is a day old. A native ad is
 * bound into the Latest screen. Static state in AppOpenAd, NativeAd, HistoryFragment and AppState
 * is read or reset directly, and private fields are reached by reflection where a test must change
 * or find them.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.latest.AppState;
import app.latest.HistoryFragment;
import stubserver.LottoServer;

/** The ad flows: app-open ads, the rewarded ad unlocking the 200-draw history, native ads. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {

    @Test
    public void appOpenAdShownWhenFreshAndReloadedWhenStale() throws Exception {
        MyApp app = MyApp.getInstance();
        // commit() writes at once, so the onCreate() below reads the new setting.
        app.getPrefs().edit().putBoolean("openAds", true).commit();
        app.onCreate(); // the process starts again with the setting an earlier run stored
        // shownCount is static and survives earlier tests, so it is zeroed before counting.
        AppOpenAd.shownCount = 0;
        LottoServer.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        assertEquals(0, AppOpenAd.shownCount); // none loaded yet at the first start: one loads

        toBackgroundAndBack(main);
        // Coming back to the foreground shows the ad loaded during the first start.
        assertEquals(1, AppOpenAd.shownCount);
        AppOpenAd.dismissShown(); // the next one loads
        TestSupport.idle();

        // Four hours and a minute after it loaded, the held ad is stale: a fresh one loads instead.
        AppOpenManager manager = appOpenManager(app);
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        loadTime.setLong(manager, loadTime.getLong(manager) - Duration.ofMinutes(241).toMillis());
        toBackgroundAndBack(main);
        // The stale ad is not shown, and the count stays at 1 while a fresh ad loads.
        assertEquals(1, AppOpenAd.shownCount);
        toBackgroundAndBack(main);
        // The fresh ad shows on the next return.
        assertEquals(2, AppOpenAd.shownCount);
    }

    @Test
    public void rewardedAdUnlocksAdvancedHistoryUntilTimeout() {
        // advancedEnabled is static, so any value left by another test is cleared first.
        TestSupport.resetStatic(HistoryFragment.class, "advancedEnabled", false);
        MainActivity activity = TestSupport.startMain();
        TestSupport.reportNetwork(activity);
        // The rewarded ad arrives after the menu is up; the default settings have "advHistory" on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MenuItem item = AppState.optionsMenu.findItem(R.id.action_history_rewarded);
        // The entry is visible once the rewarded ad has arrived.
        assertTrue(item.isVisible());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_history_rewarded));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView prompt = dialog.findViewById(R.id.tvRewardedDesc);
        assertEquals("Watch a short video to see the last 200 draws for 24 hours.", prompt.getText().toString());
        // Accepting shows the ad; completeViewing then grants the reward as a finished viewing
        // would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        RewardedAd.completeViewing();

        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        TextView title = activity.findViewById(R.id.tvHistoryTitle);
        // With the reward granted, History's title becomes Last 20 draws rather than the Last 10
        // draws of the locked list.
        TestSupport.waitFor(() -> title.getText().toString().equals("Last 20 draws"));
        // The offer is hidden while the reward holds.
        assertFalse(item.isVisible());

        // A day and an hour later (the reward's time stamp is that much older), History's next
        // resume switches the features off again.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long rewardedAt = prefs.getLong("ADV_FEATURES_ENABLED_TIMESTAMP", 0);
        prefs.edit().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", rewardedAt - Duration.ofHours(25).toMillis()).commit();
        tabs.getTabAt(0).select();
        // Leaving the tab and selecting it again makes History resume and check the time stamp.
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> title.getText().toString().equals("Last 10 draws"));
        // The offer is back once the reward has expired.
        assertTrue(item.isVisible());
    }

    @Test
    public void nativeAdFillsTheLatestScreen() {
        // Sets the latest preference before the activity starts, so its first start reads it.
        MyApp.getInstance().getPrefs().edit().putBoolean("latest", true).commit();
        MainActivity activity = TestSupport.startMain();
        TestSupport.idle();

        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        // The ad view inside the container is bound to the last ad loaded, and its headline and
        // body views show that ad's text.
        assertSame(NativeAd.lastLoaded, adView.getNativeAd());
        assertEquals(NativeAd.lastLoaded.getHeadline(), ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals(NativeAd.lastLoaded.getBody(), ((TextView) adView.getBodyView()).getText().toString());
    }

    // The user leaves the app and comes back: the system stops and restarts its activity.
    private static void toBackgroundAndBack(ActivityController<MainActivity> main) {
        main.pause().stop();
        main.restart().resume(); // restart() starts it too
        TestSupport.idle();
    }

    private static AppOpenManager appOpenManager(Application app) throws Exception {
        // Finds the AppOpenManager among the Application's registered lifecycle callbacks, read by
        // reflection from the private list, and returns the first match.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(app)) {
            if (callback instanceof AppOpenManager) return (AppOpenManager) callback;
        }
        throw new AssertionError("MyApp made no AppOpenManager");
    }
}
