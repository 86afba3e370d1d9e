/*
 * Sets the JSON the remote settings service returns, starts the app and checks what lands in
 * MyApp's shared preferences. AD_CONFIG and STRINGS are served under ad_config and app_strings.
 * The first test expects each leaf value to be stored under its own preference key. The second
 * expects a document that lacks any key to be ignored whole, leaving earlier values in place. The
 * stored interstitial count is also checked through AdController, which starts counting tab
 * changes from it.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote settings fetched at start are stored, and the Latest tab shows the new disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Some stored keys differ from the JSON names: interstitial_ads is stored as interstitialAds,
     * adv_timeout_hr as the long advTimeoutHr, and OpenAdsEnable as openAds.
     */
    private static final String AD_CONFIG = "{\"interstitialAds\":{\"initCount\":\"2\",\"interstitial_ads\":\"3\"},"
            + "\"advanced_features\":{\"adv_timeout_hr\":\"12\",\"adv_history\":false},"
            + "\"nativeAds\":{\"latest\":false,\"draw\":true},\"openAds\":{\"OpenAdsEnable\":true},"
            + "\"admob_banner_id\":{\"latest_id\":\"b1\",\"history_id\":\"b2\",\"analysis_id\":\"b3\",\"charts_id\":\"b4\",\"random_id\":\"b5\"},"
            + "\"admob_native_id\":{\"native_latest_id\":\"n1\",\"native_random_id\":\"n2\"},"
            + "\"admob_interstitial_id\":{\"interstitial_id\":\"i1\"},\"admob_open_id\":{\"open_id\":\"o1\"}}";
    /**
     * The %s placeholders are stored as they are. The Latest tab fills mainscreen_disclaimer's
     * placeholder, giving New disclaimer (1.0)(127) in the test build.
     */
    private static final String STRINGS = "{\"history_rewarded_prompt\":\"Watch for %s hours\","
            + "\"mainscreen_disclaimer\":\"New disclaimer %s\",\"randomscreen_disclaimer\":\"Random only\"}";

    @Test
    public void fetchedSettingsAreStoredAndDisclaimerShownOnNextResume() {
        // The server values must be set before startMain, because the fetch runs during start.
        FirebaseRemoteConfig.setServerValues(Map.of("ad_config", AD_CONFIG, "app_strings", STRINGS));
        MainActivity activity = TestSupport.startMain();
        TestSupport.idle();

        Map<String, ?> prefs = MyApp.getInstance().getPrefs().getAll();
        Object[][] expected = {{"initCount", "2"}, {"interstitialAds", "3"}, {"advTimeoutHr", 12L},
                {"advHistory", false}, {"latest", false}, {"draw", true}, {"openAds", true},
                {"latest_id", "b1"}, {"history_id", "b2"}, {"analysis_id", "b3"}, {"charts_id", "b4"},
                {"random_id", "b5"}, {"native_latest_id", "n1"}, {"native_random_id", "n2"},
                {"interstitial_id", "i1"}, {"open_id", "o1"}, {"mainscreen_disclaimer", "New disclaimer %s"},
                {"randomscreen_disclaimer", "Random only"}, {"history_rewarded_prompt", "Watch for %s hours"}};
        // The key doubles as the assertion message, so a failure names the preference.
        for (Object[] pair : expected) assertEquals((String) pair[0], pair[1], prefs.get((String) pair[0]));

        // The Latest tab was already up when the settings came; it shows them on its next resume.
        TextView disclaimer = activity.findViewById(R.id.tvDisclaimer);
        // The Latest tab was already showing before the fetch ended, so the new text must not be
        // there yet.
        assertNotEquals("New disclaimer (1.0)(127)", disclaimer.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        // Moving to tab 1 and back to tab 0 is expected to resume the Latest page, which then
        // reads the stored disclaimer.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        assertEquals("New disclaimer (1.0)(127)", disclaimer.getText().toString());
    }

    @Test
    public void settingsMissingAKeyChangeNothing() {
        SharedPreferences prefs = MyApp.getInstance().getPrefs();
        // commit writes synchronously, so these values are stored before the app starts.
        prefs.edit().putString("interstitialAds", "5").putString("mainscreen_disclaimer", "Old %s").commit();
        FirebaseRemoteConfig.setServerValues(Map.of(
                "ad_config", AD_CONFIG.replace("\"openAds\":{\"OpenAdsEnable\":true},", ""),
                "app_strings", STRINGS.replace(",\"randomscreen_disclaimer\":\"Random only\"", "")));
        TestSupport.startMain();
        TestSupport.idle();

        // interstitialAds keeps 5 and latest stays absent, so the ad document without openAds was
        // dropped entirely. Likewise the strings document without randomscreen_disclaimer left the
        // old disclaimer and no prompt.
        assertEquals("5", prefs.getString("interstitialAds", null));
        assertFalse(prefs.contains("latest"));
        assertEquals("Old %s", prefs.getString("mainscreen_disclaimer", null));
        assertFalse(prefs.contains("history_rewarded_prompt"));

        // The stored count is what the interstitial counting starts with.
        AdController controller = AdController.getInstance(null, 0, 0);
        // With the stored count of 5, countTabChange returns false for changes one to four and
        // true on the fifth.
        for (int i = 1; i < 5; i++) assertFalse(controller.countTabChange());
        assertTrue(controller.countTabChange());
    }
}
