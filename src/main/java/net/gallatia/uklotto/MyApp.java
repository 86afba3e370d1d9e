/*
 * Application subclass that sets up process-wide state at startup and registers the messaging
 * token with a server. onCreate publishes the static instance, copies the debuggable flag into
 * AppState, records device and app details as Crashlytics keys, opens preferences, starts Firebase
 * and Mobile Ads, and can create an AppOpenManager. sendRegistration either asks Firebase
 * Messaging for a token or reuses the stored one, builds the registration URL with language and
 * user id, and fetches it on a new thread. An HTTP 200 sets the static tokenRegistered flag, which
 * blocks further sends until checkVersionAndLanguage clears it after a version or language change.
 */
package net.gallatia.uklotto;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.latest.AppPrefs;
import app.latest.AppState;
import app.latest.Constants;

public class MyApp extends Application {
    private final String TAG = MyApp.class.getName();
    private AppPrefs prefManager;
    private String regUrl;
    /**
     * The token, then "&lang=" and "&user=" values, are appended to this base; the token is
     * appended as is, and only the user id is URL-encoded.
     */
    private final String regUrlBase = "https://apps.lotto-service.example/android/uklotto/admin/regAndroid.php?regid=";
    private SharedPreferences sharedPrefs;
    /**
     * Static so it is shared by all callers in the process; it is set only after a 200 response in
     * fetchUrl and cleared only in checkVersionAndLanguage.
     */
    private static boolean tokenRegistered;
    private boolean debugMode;

    /**
     * Set in onCreate and null before that; the other static callers here rely on onCreate having
     * run.
     */
    public static MyApp instance;
    public static MyApp getInstance(){
        return instance;
    }

    /**
     * A failed task or a null token stores nothing and sends nothing; otherwise the token is saved
     * to AppPrefs before the URL is built, so later calls to sendRegistration take the
     * stored-token branch.
     */
    private void onTokenTaskComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            if (debugMode)Log.d(TAG, "getInstanceId failed");
            return;
        }

        String sToken = task.getResult();
        if (sToken != null) {
            String sLang = getLanguage();
            String sUser = getRegistrationUserId();
            AppPrefs.getInstance().setTokenId(sToken);
            regUrl = regUrlBase + sToken + "&lang=" + sLang + "&user=" + sUser;
            if (debugMode)Log.d(TAG, "sendRegAndroid:noToken:sURL:"+regUrl);
            sendRegAndroidAsync(regUrl);
        }
    }

    /**
     * Runs on the thread started by sendRegAndroidAsync, since network access on the main thread
     * throws. The body is read only for the debug log. Any exception, such as a timeout after 8
     * seconds, is logged and swallowed, and like a non-200 code it leaves tokenRegistered false,
     * so the next sendRegistration tries again.
     */
    private void fetchUrl(String sURL){
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(sURL);
            if (debugMode)Log.d(TAG, "sURL:"+sURL);
            // The Firebase Performance wrapper times the request and returns a connection that is
            // still used as an HttpURLConnection.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(8000); //set timeout to 8 seconds
            urlConnection.setReadTimeout(8000);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                tokenRegistered = true;
                if (debugMode)Log.d(TAG, stringBuilder.toString());
            }
        } catch (Exception e) {
            if (debugMode)Log.d(TAG, "e:"+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Needs prefManager and sharedPrefs, so it must run after onCreate. If either the stored
     * version or the stored language, which defaults to "it", differs from the current one, the
     * new value is saved, the flag is cleared and registration is sent again; for example a stored
     * "it" against a current "en" triggers a resend.
     */
    public void checkVersionAndLanguage(){
        if (debugMode)Log.d(TAG, "checkVersionAndLanguage");
        boolean bSendToServer = false;
        String sPrefVerNo = prefManager.getVersionNo();
        String sCurVerNo = getVersionName();
        if (debugMode)Log.d(TAG, "checkVersionAndLanguage:sPrefVerNo:"+sPrefVerNo+" vs sCurVerNo:"+sCurVerNo);
        if (!sPrefVerNo.equals(sCurVerNo)){
            prefManager.setVersionNo(sCurVerNo);
            bSendToServer = true;
        }
        String sPrefLang = sharedPrefs.getString("lang", "it");
        String sCurLang = getLanguage();
        if (debugMode)Log.d(TAG, "checkVersionAndLanguage:sPrefLang:"+sPrefLang+" vs sCurLang:"+sCurLang);
        if (!sPrefLang.equals(sCurLang)){
            if (debugMode)Log.d(TAG, "checkVersionAndLanguage: changed from "+sPrefLang+" to "+sCurLang);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("lang", sCurLang);
            editor.apply();
            bSendToServer = true;
        }
        if (bSendToServer){
            if (debugMode)Log.d(TAG, "checkVersionAndLanguage:calling sendRegAndroid");
            tokenRegistered = false;
            sendRegistration();
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner: 1080 px at density
     * 2.625 gives 411.43, cast down to 411.
     */
    public AdSize getAdSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in dp is used as the ad width.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public float getDensity(){
        return getResources().getDisplayMetrics().density;
    }

    public int getDensityDpi(){
        return getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Returns the default display size in pixels, which onCreate records as the "ScreenSize (pt)"
     * key.
     */
    public Point getScreenSize(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Index 0 holds the width and index 1 the height, both in dp: pixels divided by the resource
     * density.
     */
    public float[] getScreenSizeDp(){
        float[] fDimensions = new float[2];
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        float density = this.getDensity();
        display.getMetrics(dm);
        fDimensions[1] = (float)dm.heightPixels / density;
        fDimensions[0] = (float)dm.widthPixels / density;
        return fDimensions;
    }

    /**
     * On API 30 and above the system bar insets are taken off the window bounds: 1080 wide with a
     * right inset of 126 gives 954. Earlier versions use the full display width from the metrics.
     */
    public int getScreenWidthPx() {
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();

            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
            );
            width = metrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;
        }
        return width;
    }

    /**
     * Below API 24 the result is always true because nothing is checked; a missing
     * NotificationManager counts as disabled.
     */
    public boolean isNotificationEnabled() {
        // below android version N
        boolean bRtn = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 24 , 7.0
            NotificationManager notificationManager = (NotificationManager) MyApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                bRtn = notificationManager.areNotificationsEnabled();
            } else {
                bRtn = false;
            }
        }
        return bRtn;
    }

    /**
     * A null, finishing or destroyed activity shows nothing. On API 30 and above a Snackbar is
     * attached to the activity's content view; earlier versions use a Toast.
     */
    public void showMessage(Activity activity, String sMessage) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        sMessage,
                        Snackbar.LENGTH_SHORT
                ).show();
            } else {
                Toast.makeText(activity, sMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    public String getSavedLanguage() {
        // Uses the same "lang" key and "it" default that checkVersionAndLanguage writes and reads.
        return sharedPrefs.getString("lang", "it");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because getInstance() is called on the next lines.
        instance = this;
        debugMode = (
                getInstance().getApplicationInfo().flags &
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Copied to AppState so that classes reading AppState.debugMode, such as the fragments and
        // activities, use the same flag.
        AppState.debugMode = debugMode;
        if (debugMode) Log.d(TAG, "===================" + TAG + "===================");
        if (debugMode)Log.d(TAG, "onCreate");
        int nDensityDpi = this.getDensityDpi();
        float fDensity = this.getDensity();
        Point pPoint = this.getScreenSize();
        float[] fDimensions = this.getScreenSizeDp();

        FirebaseCrashlytics.getInstance().setCustomKeys(
                new CustomKeysAndValues.Builder()
                        .putInt("OS", Build.VERSION.SDK_INT)
                        .putInt("Density dpi", nDensityDpi)
                        .putFloat("Density", fDensity)
                        .putString("Language", getLanguage())
                        .putString("Device", getDeviceName())
                        .putString("APP version", getAppVersionInfo())
                        .putBoolean("Debug",debugMode)
                        .putString("ScreenSize (pt)", pPoint.x+":"+pPoint.y)
                        .putString("ScreenSize (dp)", fDimensions[0]+":"+fDimensions[1])
                        .build()
        );
        // Crash collection is turned off in debuggable builds and on in all others.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!debugMode);

        // sharedPrefs and prefManager must be set before checkVersionAndLanguage, getSavedLanguage
        // or getPrefs are used.
        sharedPrefs = getSharedPreferences("UKLottoSharedPrefs", Context.MODE_PRIVATE);
        prefManager = AppPrefs.getInstance();

        FirebaseApp.initializeApp(getInstance());

        // These IDs are passed to the Mobile Ads request configuration as test devices.
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB",
                    "37AEF74ABB1A574DB4B44985BC488E6A",
                    "71C312EA8ED614AACF0D4D950F733936",
                    "03563220F9B987DA184113C01542831D");
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.initialize(this);
        MobileAds.setRequestConfiguration(configuration);
        // App volume 0 together with muted keeps ad audio silent.
        MobileAds.setAppVolume(0.0f);
        MobileAds.setAppMuted(true);

        boolean bWithOpenAds = sharedPrefs.getBoolean("openAds", false);
        if (debugMode)Log.d(TAG, "bWithOpenAds:"+bWithOpenAds);

        // Created only when the "openAds" preference is true, and false is the default; the new
        // instance is not kept in a field here.
        if (bWithOpenAds) new AppOpenManager(this);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the maker is returned upper-cased alone: maker "Maker"
        // and model "Maker M1" give "MAKER M1". Model "m1" gives "MAKER m1", with the model's case
        // unchanged.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + model;
        }
    }

    public String getLanguage(){
        // Traced on Locale.toString(): "zh_TW_#Hant" gives "tw", "zh_HK_#Hant" gives "hk",
        // "zh_CN_#Hans" gives "cn", plain "zh_CN" gives "cn", plain "zh_TW" gives "tw", "ja_JP"
        // gives "jp" and "en_GB" gives "en". The "zh" and "ja" checks use contains, so they match
        // anywhere in the string.
        String sTemp = Locale.getDefault().toString();
        String sLang;
        if (sTemp.contains("zh")){
            if (sTemp.contains("#")){
                String sTemp2 = sTemp.toLowerCase();
                if (sTemp2.contains("hant")){
                    if (sTemp.contains("HK") || sTemp.contains("MO")){
                        sLang = "hk";
                    } else {
                        sLang = "tw";
                    }
                } else {
                    sLang = "cn";
                }
            } else {
                if (sTemp.equals(Locale.SIMPLIFIED_CHINESE.toString())){
                    sLang = "cn";
                } else {
                    sLang = "tw";
                }
            }
        } else if (sTemp.contains("ja")) {
            sLang = "jp";
        } else {
            sLang = sTemp.toLowerCase().substring(0, 2);
        }
        if (debugMode)Log.d(TAG, "rtnLanguage:sLang:"+sLang);
        return sLang;
    }

    public String getScreenLayout(){
        String sScreenLayout = getString(R.string.screenLayout);
        if (debugMode) Log.d(TAG, "sScreenLayout:"+sScreenLayout);
        if (sScreenLayout != null){
            return sScreenLayout;
        } else {
            return "unknown";
        }
    }

    public SharedPreferences getPrefs(){
        return sharedPrefs;
    }

    /**
     * Builds package, ":FCM:", the version info and the device name, then UTF-8 URL-encodes the
     * whole string; if encoding fails the value stays "FCM".
     */
    public String getRegistrationUserId(){
        String sAppPackageName = getPackageName();
        String sDeviceInfo = getDeviceName();
        String sVerNo = getAppVersionInfo();
        String fullID = sAppPackageName+":FCM:"+sVerNo+":"+sDeviceInfo;
        String encoded_fullID = "FCM";
        try {
            encoded_fullID = URLEncoder.encode(fullID, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return encoded_fullID;
    }

    /**
     * Debuggable builds add "(D)", the screen layout string and the API level after the version
     * and DEFAULT_SIZE. If the package lookup throws, the result is "FCM".
     */
    public String getAppVersionInfo() {
        String sInfo = "FCM";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            if (debugMode){
                sInfo = "(" + versionName + ")(" + Constants.DEFAULT_SIZE + ")(D)("+getScreenLayout()+")(API" + Build.VERSION.SDK_INT + ")";
            } else {
                sInfo = "(" + versionName + ")(" + Constants.DEFAULT_SIZE + ")";
            }
        } catch (Exception e) {
            if (debugMode)Log.d(TAG, "Exception:" + e.getMessage());
        }
        return sInfo;
    }

    public String getVersionName() {
        // Returns "" when the lookup fails, so checkVersionAndLanguage then compares "" with the
        // stored version.
        String rtn = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            rtn = pinfo.versionName;
        } catch (Exception e) {
            if (debugMode)Log.d(TAG, "Exception:" + e.getMessage());
        }
        return rtn;
    }

    public void sendRegistration() {
        // Three cases: an empty stored token with no registration fetches a token; a stored token
        // with no registration sends at once; once tokenRegistered is true nothing is sent,
        // whatever the stored token.
        if (AppPrefs.getInstance().getTokenId().equals("") && !tokenRegistered){
            // No Token available in DefaultPreference trying to retrieve one
            if (debugMode)Log.d(TAG, "no Token available in DefaultPreference trying to retrieve one");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                onTokenTaskComplete(task);
            });
        } else if (!tokenRegistered){
            if (debugMode)Log.d(TAG, "with Token exist in DefaultPreference");
            regUrl = regUrlBase +
                        AppPrefs.getInstance().getTokenId() +
                        "&lang=" + getLanguage() +
                        "&user=" + getRegistrationUserId();
            if (debugMode)Log.d(TAG, "sendRegAndroid:withToken:sURL:"+regUrl);
            sendRegAndroidAsync(regUrl);
        }
    }

    /**
     * Each call starts a separate thread with no check for one already running, so two quick calls
     * can send the request twice.
     */
    public void sendRegAndroidAsync(String url){
        MyApp app = this;
        new Thread(() -> {
            app.fetchUrl(url);
        }).start();
    }
}
