/*
 * Starts MainActivity offline and checks the main tab bar, what selecting a tab records in
 * AppState, the interstitial counter in AdController, and the ball colour groups from
 * PreferenceHelper. These are singletons reached directly. AdController's instance is cleared by
 * reflection, so the test gets a controller built with its own counts.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.latest.AppState;
import app.latest.LatestFragment;
import app.latest.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFiveTaggedTabsWithLatestPageAndChannel() {
        MainActivity activity = TestSupport.startMain();

        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Latest", "History", "Analysis", "Charts", "Draw"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Each tab's tag must equal the AppState.mainTabNames entry at the same position.
            assertEquals(AppState.mainTabNames[i], tabs.getTabAt(i).getTag());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof LatestFragment);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // The notification channel must exist once the activity has started, under the id from
        // R.string.default_notification_channel_id.
        assertNotNull(nm.getNotificationChannel(activity.getString(R.string.default_notification_channel_id)));
    }

    @Test
    public void selectingATabTurnsThePagerAndRecordsThePendingTag() {
        MainActivity activity = TestSupport.startMain();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);

        tabs.getTabAt(4).select();
        TestSupport.idle();

        assertEquals(4, pager.getCurrentItem());
        // Selecting tab 4 must record "DRAW" in AppState.pendingTag.
        assertEquals("DRAW", AppState.pendingTag);
    }

    @Test
    public void interstitialIsDueAfterTheSetNumberOfTabChanges() {
        TestSupport.startMain();
        // Clearing the singleton makes getInstance build a new controller from the arguments 3 and
        // 0 instead of returning one made earlier.
        TestSupport.resetStatic(AdController.class, "instance", null);
        AdController controller = AdController.getInstance(MyApp.getInstance(), 3, 0);

        // With a count of 3, the first two changes are not due and the third is: false, false,
        // true; the fourth starts a new round and is false.
        assertFalse(controller.countTabChange());
        assertFalse(controller.countTabChange());
        assertTrue(controller.countTabChange());
        assertFalse(controller.countTabChange());

        // After setInitCount(2), the very next change, one after the last false, is due.
        controller.setInitCount(2);
        assertTrue(controller.countTabChange());
    }

    @Test
    public void ballColourGroupsCoverEachNumberOnce() {
        TestSupport.startMain();
        PreferenceHelper helper = PreferenceHelper.getInstance();
        String[][] groups = helper.getGroups();
        // The six groups must cover 1 to 59 once each: seen.add fails on any repeat, and 59
        // distinct entries including "1" and "59" are required.
        assertEquals(6, groups.length);
        Set<String> seen = new HashSet<>();
        for (String[] group : groups) {
            for (String number : group) assertTrue(seen.add(number));
        }
        assertEquals(59, seen.size());
        assertTrue(seen.contains("1") && seen.contains("59"));

        // Group boundaries for set "A": 9 is white, 10 is blue and 59 is purple.
        assertEquals(R.drawable.ball_white, helper.getBallResId("A", "9"));
        assertEquals(R.drawable.ball_blue, helper.getBallResId("A", "10"));
        assertEquals(R.drawable.ball_purple, helper.getBallResId("A", "59"));
        // The text colour depends on the ball image, so blue and white balls must get different
        // colours.
        assertTrue(helper.getBallTextColor(R.drawable.ball_blue) != helper.getBallTextColor(R.drawable.ball_white));
    }
}
