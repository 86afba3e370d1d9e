/*
 * Main screen of a lottery app that hosts five tabbed pages in a ViewPager2 and sets up theme,
 * notifications, Firebase messaging and ad settings. On start it reads ad counts from preferences
 * or Remote Config defaults, builds the ad controller, then fetches Remote Config. When the fetch
 * activates, the JSON it returns is parsed into SharedPreferences for other screens to read. The
 * options menu routes refresh requests to the page named by AppState.pendingTag, and changes from
 * settings restart the activity. The activity, AppState and ScreenHelper share state such as the
 * pending tag, the pager and the options menu.
 */
package net.gallatia.uklotto;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;

import app.latest.AnalysisFragment;
import app.latest.AppPrefs;
import app.latest.AppState;
import app.latest.DrawFragment;
import app.latest.HistoryFragment;
import app.latest.LatestFragment;
import app.latest.MainPagerAdapter;
import app.latest.NetworkMonitor;
import app.latest.RewardedAdManager;
import app.latest.ScreenHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab titles, indexed by pager position; tabIconRes and AppState.mainTabNames use the same
     * positions, so all three must list the tabs in the same order.
     */
    private static final int[] tabTitleRes = {
            R.string.tab_latest,
            R.string.tab_history,
            R.string.tab_analysis,
            R.string.tab_stat,
            R.string.tab_draw
    };
    private static final int[] tabIconRes = {
            R.drawable.ic_latest,
            R.drawable.ic_history,
            R.drawable.ic_analysis,
            R.drawable.ic_stat,
            R.drawable.ic_random
    };

    private final boolean enabled = false;
    private AdController adManager;
    private SharedPreferences prefs;
    private FirebaseRemoteConfig remoteConfig;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private View rootView;
    private MyApp app;
    private RewardedAdManager rewardedAdManager;
    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * leaves the activity.
     */
    private boolean exitPending = false;

    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * fetchAndActivate yields true only when fetched values were activated, so a failed fetch or a
     * fetch with nothing new leaves the stored preferences as they are. AppState.isReady is set
     * before the ad JSON is parsed, so it is true even if that parsing fails.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful() && task.getResult()) {
            remoteConfig.activate();
            String adConfigJson = remoteConfig.getString(getString(R.string.remoteConfigName));
            AppState.isReady = true;
            applyAdConfig(adConfigJson);

            String json = remoteConfig.getString(getString(R.string.remoteConfigStringRes));
            saveDisclaimers(json);
        }
    }

    /**
     * Called by TabLayoutMediator once per page; position indexes all three tab arrays, so a page
     * without an entry in each would throw.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(getResources().getString(tabTitleRes[position]))
                .setIcon(tabIconRes[position])
                .setTag(AppState.mainTabNames[position]);
    }

    /**
     * Restarts only when settings returned RESULT_OK with the "PrefChanged" extra true. Restarting
     * with the same intent runs onCreate again, which reapplies the font style and ball size read
     * there.
     */
    private void onSettingsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null &&
                result.getData().getBooleanExtra("PrefChanged", false)) {
            Intent intent = getIntent();
            finish();
            System.gc();
            startActivity(intent);
        }
    }

    private void onHistoryAdConfirmed(DialogInterface dialog, int which) {
        rewardedAdManager.showAd(this);
    }

    private static void onHistoryAdDismissed(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * ViewPager2 fragments are found by the tag "f" plus the tab's index in AppState.mainTabNames,
     * for example index 2 gives "f2". A name not in the list gives "f-1", no fragment is found and
     * nothing is refreshed. Tags that match none of the cases are ignored.
     */
    private void refreshFragment(String pendingTag) {
        String fragmentTag = "f" + Arrays.asList(AppState.mainTabNames).indexOf(AppState.pendingTag);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment != null) {
            switch (pendingTag) {
                case "DRAW" -> ((DrawFragment) fragment).resetBalls();
                case "HISTORY" -> ((HistoryFragment) fragment).loadHistory();
                case "ANALYSIS" -> ((AnalysisFragment) fragment).refreshCurrentFragment();
                case "CHART" -> ((ChartPagerFragment) fragment).refreshCurrentPage();
                case "LATEST" -> ((LatestFragment) fragment).loadData();
            }
        }
    }

    /**
     * Builds the rewarded-ad prompt; the positive button shows the rewarded ad and the negative
     * button only closes the dialog.
     */
    private void showHistoryRewardedDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        // inflate
        View dialogView = getLayoutInflater().inflate(R.layout.ads_history_rewarded, null);

        // set view to TextView
        TextView tvHistoryRewardedDesc = dialogView.findViewById(R.id.tvRewardedDesc);
        // The hour count comes from the remote "adv_timeout_hr" value stored by applyAdConfig, or
        // 24 before any fetch has stored it; 24 is formatted into the prompt as "24".
        String adTimeoutHr = Long.toString(prefs.getLong("advTimeoutHr", 24));
        tvHistoryRewardedDesc.setText(String.format(getString(R.string.hist_adv_prompt), adTimeoutHr));

        // set builder view
        builder.setView(dialogView);

        // alert dialog stuff
        builder
                .setTitle(getString(R.string.hist_adv_title))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.hist_adv_positive), (dialog, which) -> onHistoryAdConfirmed(dialog, which)
                )
                .setNegativeButton(getString(R.string.hist_adv_negative), (dialog, which) -> onHistoryAdDismissed(dialog, which)
                )
                .show();
    }

    /**
     * All three keys must be present; a missing key or malformed JSON throws before the editor is
     * created, so no disclaimer is written and earlier values stay.
     */
    private void saveDisclaimers(String json) {
        try {
            JSONObject jObj = new JSONObject(json);

            String historyRewardedPrompt = jObj.getString("history_rewarded_prompt");
            String mainDisclaimer = jObj.getString("mainscreen_disclaimer");
            String randomDisclaimer = jObj.getString("randomscreen_disclaimer");

            SharedPreferences.Editor editorPrefs = prefs.edit();
            editorPrefs.putString(getString(R.string.disclaimerPref), mainDisclaimer);
            editorPrefs.putString(getString(R.string.randomDisclaimerPref), randomDisclaimer);
            editorPrefs.putString(getString(R.string.historyRewardedPromptPref), historyRewardedPrompt);
            editorPrefs.apply();
        } catch (Throwable ignored) {
            // do nothing
        }
    }

    /**
     * Every value is read before the editor is created, so a missing object or key, a wrong type,
     * or a non-numeric "adv_timeout_hr" stops the method with nothing saved. Keys not built from
     * resources, such as "initCount" and "advTimeoutHr", are the ones onCreate and
     * showHistoryRewardedDialog read back.
     */
    private void applyAdConfig(String json) {
        try {
            JSONObject jObj = new JSONObject(json);

            JSONObject interstitialAds = jObj.getJSONObject("interstitialAds");
            String initCount = interstitialAds.getString("initCount");
            String interstitial_ads = interstitialAds.getString("interstitial_ads");

            JSONObject advanced_features = jObj.getJSONObject("advanced_features");
            String adv_timeout_hr = advanced_features.getString("adv_timeout_hr");
            boolean adv_history = advanced_features.getBoolean("adv_history");

            JSONObject nativeads = jObj.getJSONObject("nativeAds");
            boolean latest = nativeads.getBoolean("latest");
            boolean draw = nativeads.getBoolean("draw");

            JSONObject openads = jObj.getJSONObject("openAds");
            boolean openAds = openads.getBoolean("OpenAdsEnable");

            JSONObject admobbanner = jObj.getJSONObject("admob_banner_id");
            String latest_id = admobbanner.getString("latest_id");
            String history_id = admobbanner.getString("history_id");
            String analysis_id = admobbanner.getString("analysis_id");
            String charts_id = admobbanner.getString("charts_id");
            String random_id = admobbanner.getString("random_id");

            JSONObject admobnative = jObj.getJSONObject("admob_native_id");
            String native_latest_id = admobnative.getString("native_latest_id");
            String native_random_id = admobnative.getString("native_random_id");

            JSONObject admobinterstitial = jObj.getJSONObject("admob_interstitial_id");
            String interstitial_id = admobinterstitial.getString("interstitial_id");

            JSONObject admobopen = jObj.getJSONObject("admob_open_id");
            String open_id = admobopen.getString("open_id");

            SharedPreferences.Editor editorPrefs = prefs.edit();
            editorPrefs.putString("initCount", initCount);
            editorPrefs.putString("interstitialAds", interstitial_ads);
            editorPrefs.putBoolean("latest", latest);
            editorPrefs.putBoolean("draw", draw);
            editorPrefs.putBoolean("openAds", openAds);
            editorPrefs.putLong("advTimeoutHr", Long.parseLong(adv_timeout_hr));
            editorPrefs.putBoolean("advHistory", adv_history);
            editorPrefs.putString(getString(R.string.latest_id), latest_id);
            editorPrefs.putString(getString(R.string.history_id), history_id);
            editorPrefs.putString(getString(R.string.analysis_id), analysis_id);
            editorPrefs.putString(getString(R.string.charts_id), charts_id);
            editorPrefs.putString(getString(R.string.random_id), random_id);
            editorPrefs.putString(getString(R.string.nativeLatest_id), native_latest_id);
            editorPrefs.putString(getString(R.string.nativeRandom_id), native_random_id);
            editorPrefs.putString(getString(R.string.interstitial_id), interstitial_id);
            editorPrefs.putString(getString(R.string.open_id), open_id);
            editorPrefs.apply();
            editorPrefs.commit();

            // Runs after the preferences are saved, so a non-numeric count leaves the new
            // preferences stored but the controller unchanged. For example "interstitial_ads" of
            // "5" gives setInterstitialCount(5).
            adManager.setInterstitialCount(Integer.parseInt(interstitial_ads));
            adManager.setInitCount(Integer.parseInt(initCount));

        } catch (Throwable ignored) {
            // do nothing
        }
    }

    /**
     * Uses a Snackbar on the content view on API 30 and above; older versions get a Toast on the
     * application context.
     */
    public void showMessage(String message) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs two presses within 2000 ms to exit; the first only shows a hint and posts a reset on
     * the main thread's handler.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, getString(R.string.msg_backtwice), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(this::resetExitPending, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The font style is applied before setContentView so that the inflated layout picks it up.
        getTheme().applyStyle(AppPrefs.getInstance().getFontStyle().getStyleRes(), true);
        setContentView(R.layout.activity_main);
        rootView = findViewById(android.R.id.content);

        FirebaseApp.initializeApp(this);

        app = MyApp.getInstance();
        app.checkVersionAndLanguage();

        NetworkMonitor networkMonitor = new NetworkMonitor(app);
        networkMonitor.startMonitoring();

        prefs = app.getPrefs();
        // The ball-size preference is passed to ScreenHelper as its selected tab value.
        String selectedTabPositionStr = AppPrefs.getInstance().getBallSize();
        ScreenHelper.getInstance().setSelectedTab(selectedTabPositionStr);

        // Create Notification Channel (Android 8.0+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            CharSequence channelName = getString(R.string.fcm_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setVibrationPattern(new long[]{100, 100, 200});
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.canShowBadge();

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        prefs = app.getPrefs();
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Fetches within an hour of the last successful one return cached values instead of
        // reaching the server.
        configSettings.setMinimumFetchIntervalInSeconds(3600);

        remoteConfig.setConfigSettingsAsync(configSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Each count comes from preferences saved by an earlier fetch, else from the Remote Config
        // defaults, else from the fallbacks below. With no stored value and an empty default,
        // interstitialAds becomes "10" and initCount "0". A non-numeric stored value would throw
        // in parseInt below.
        String initCount = prefs.getString("initCount", remoteConfig.getString("initCount"));
        String interstitialAds = prefs.getString("interstitialAds", remoteConfig.getString("interstitial_ads"));

        if (interstitialAds.equals("")) interstitialAds = "10";
        if (initCount.equals("")) initCount = "0";

        // interstitial ad controller, falling back to 10 and 0 when unset
        adManager = AdController.getInstance(app, Integer.parseInt(interstitialAds), Integer.parseInt(initCount));

        // The ad controller is built first because onRemoteConfigFetched passes the new counts to
        // it. The listener is scoped to this activity, so it is dropped when the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, this::onRemoteConfigFetched);
        rewardedAdManager = RewardedAdManager.getInstance(this);

        // creat the pager adapter
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle());
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // The pager is shared through AppState for code outside this activity.
        AppState.analysisPager = viewPager;

        // Use reflection to double an internal value of the ViewPager2's RecyclerView
        try {
            // Reads the pager's private RecyclerView through its declared field "v", then doubles
            // the Integer held in RecyclerView's field "i0" when it is not null. A missing field
            // or a wrong type throws and is swallowed, leaving both objects as they were.
            Field rvField = ViewPager2.class.getDeclaredField("v");
            rvField.setAccessible(true);
            RecyclerView internalRV = (RecyclerView) rvField.get(viewPager);

            Field pFlushField = RecyclerView.class.getDeclaredField("i0");
            pFlushField.setAccessible(true);
            Object currentFlush = pFlushField.get(internalRV);

            if (currentFlush != null) {
                pFlushField.set(internalRV, ((Integer) currentFlush) * 2);
            }

        } catch (Exception e) {
            // keep the defaults if reflection fails
        }

        final TabLayout tabLayout = findViewById(R.id.main_tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // attach() must follow setAdapter, since the mediator builds one tab per page and calls
        // configureTab for each.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, this::configureTab);
        tabLayoutMediator.attach();

        // Tab changes are handled by TabSelectListener, which receives the ad controller built
        // above.
        TabSelectListener tabSelectListener = new TabSelectListener(MainActivity.this, adManager);
        tabLayout.addOnTabSelectedListener(tabSelectListener);
        // The first page shown is the latest-results tab, so its tag is the initial pending tag.
        ScreenHelper.getInstance().setPendingTag("LATEST");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setLogo(R.drawable.actionbar_icon);
        }

        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.fcm_topic));

        // Register the settings activity result listener
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSettingsResult
        );
        setTitle(getString(R.string.app_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The inflated menu is stored in AppState so that other code can reach it.
        AppState.optionsMenu = menu;

        // Judge whether the advanced features accepted is true or not
        if (prefs.getBoolean("advHistory", false)) {
            menu.findItem(R.id.action_history_rewarded).setVisible(!AppPrefs.getInstance().isAdvancedFeaturesAccepted());
        } else {
            menu.findItem(R.id.action_history_rewarded).setVisible(false);
        }

        // Hide the rewarded history item while no rewarded ad is loaded
        if (!AppState.isRewardedAdLoaded) {
            menu.findItem(R.id.action_history_rewarded).setVisible(false);
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Every item, including unmatched ones, returns true.
        switch (id) {
            // block for rating
            case R.id.action_rating:
                // Opens this package's market details page; with no app to handle the market URI a
                // message is shown instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showMessage(getString(R.string.msg_playStoreNotInstalled));
                }
                break;
            case R.id.action_refresh:
                // Refreshes the page named by the shared pending tag, not the tab that was last
                // created.
                refreshFragment(AppState.pendingTag);
                break;
            case R.id.action_settings:
                // Open settings and wait for its result
                Intent intent = new Intent(this, SettingsActivity.class);
                // The result comes back through onSettingsResult, which may restart this activity.
                settingsLauncher.launch(intent);
                break;
            case R.id.action_privacy:
                // Opens the privacy policy page in any app that handles web links.
                Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.lottoapp.example/android/privacy/privacypolicy.html"));
                startActivity(privacy);
                break;
            case R.id.action_history_rewarded:
                // Shows the prompt only; the ad itself plays if the user confirms.
                showHistoryRewardedDialog();
                break;
        }
        return true;
    }

}
