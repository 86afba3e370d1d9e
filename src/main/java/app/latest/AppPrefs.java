/*
 * Stores the app's settings in the default SharedPreferences of the MyApp instance, looking them
 * up again on each call rather than caching them. getInstance creates one shared object on its
 * first call, and the constructor saves a starting language if none is stored yet. Screen-level
 * timestamps are kept under four fixed keys: setLevelTimestamp records the current time, and
 * isAppStartedOverHours measures the time since then. Every write uses commit(), so the value is
 * saved before the call returns.
 */
package app.latest;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.util.Date;
import java.util.Locale;

import net.gallatia.uklotto.MyApp;

public class AppPrefs {
    private static final String TAG = AppPrefs.class.getName();
    /**
     * Index 0 to 3 selects the key, and any other level throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] levelKeys = {"LATEST_LV_TP", "PAST_LV_TP", "ANALYSIS_LV_TP", "CHART_LV_TP"};
    private static AppPrefs instance;
    private final static boolean debugEnabled = AppState.debugMode;

    public AppPrefs(){
        this.setDefaultLanguage();
    }

    private SharedPreferences.Editor getEditor(){
        return getPrefs().edit();
    }


    /**
     * With no saved value the default is the current time, so the difference computed from it is
     * about zero.
     */
    private long getAdvFeaturesTimestamp() {
        final long defaultVal = new Date().getTime();
        return getPrefs().getLong("ADV_FEATURES_ENABLED_TIMESTAMP", defaultVal);
    }

    public static AppPrefs getInstance(){
        if(instance == null){
            instance = new AppPrefs();
        }
        return instance;
    }

    private long getLevelTimestamp(int level) {
        final long defaultVal = new Date().getTime();
        final String levelName = AppPrefs.levelKeys[level];
        return getPrefs().getLong(levelName, defaultVal);
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
    }

    public String getTokenId() {
        return getPrefs().getString("TOKEN_ID", "");
    }
    public void setTokenId(String token) {
        getEditor().putString("TOKEN_ID", token).commit();
    }

    public boolean isAdvancedFeaturesAccepted() {
        return getPrefs().getBoolean("USER_ACCEPTED_ADVANCED_FEATURES", false);
    }
    /**
     * The timestamp is rewritten whether the flag is set to true or to false.
     */
    public void setAdvancedFeaturesAccepted(boolean accepted) {
        getEditor().putBoolean("USER_ACCEPTED_ADVANCED_FEATURES", accepted).commit();
        getEditor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", new Date().getTime()).commit();
    }
    public String getVersionNo() {
        return getPrefs().getString("VERSION_NO", "");
    }
    public void setVersionNo(String value) {
        getEditor().putString("VERSION_NO", value).commit();
    }


    public FontStyle getFontStyle(){
        // valueOf throws IllegalArgumentException when the stored string is not the name of a
        // FontStyle constant.
        FontStyle result = FontStyle.valueOf(getPrefs().getString("FONT_STYLE", FontStyle.Medium.name()));
        if(debugEnabled){
            Log.d(TAG, "getFontStyle:" + result.name());
        }
        return result;
    }

    public String getBallSize(){
        final String value = getPrefs().getString("BALL_SIZE", "medium");
        if(debugEnabled){
            Log.d(TAG, "getBallSize:" + value);
        }

        return value;
    }

    /**
     * Returns true when more than 30 minutes, or 60 seconds in debug mode, have passed since
     * setLevelTimestamp saved a time for this level. With nothing saved the default is now, so it
     * returns false.
     */
    public boolean isAppStartedOverHours(int level){
        final long now = new Date().getTime();
        final long difference = now - getLevelTimestamp(level);

        if(debugEnabled){
            Log.d(TAG, "appStartedOverHours:dateDifferent:" + level + ":" + difference);
        }

        return (debugEnabled ? (difference > 60 * 1000) : (difference > 30 * 60 * 1000));
    }

    public boolean wasAdvancedFeaturesEnabledLongerThanHours(long hours) {
        if (isAdvancedFeaturesAccepted() ) {
            long now = new Date().getTime();
            long difference = now - getAdvFeaturesTimestamp();
            if (debugEnabled) {
                Log.d(TAG, "dateDifference:" + difference);
            }

            // In debug mode the limit is 3600000 * 0.016 = 57600 ms, whatever the value of hours.
            // Otherwise 2 hours gives 7200000 ms.
            return (debugEnabled ? (difference > 3600000 * 0.016) : (difference > 60 * 60 * 1000 * hours));
        } else {
            if (debugEnabled) {
                Log.d(TAG, "wasAdvancedFeaturesEnabledLongerThanHours:AdvancedFeatures:" + isAdvancedFeaturesAccepted());
            }
            // Returns true whenever the features have not been accepted.
            return  true;
        }
    }

    public void setDefaultLanguage() {
        final String DEFAULT_VALUE = "en_US";
        final String LANG_KEY = "LANG_SELECTED";
        String prefValue = getPrefs().getString(LANG_KEY, "");

        // The traced locales show the mapping: "fr_FR" becomes "en_US", "zh_CN" stays "zh_CN", a
        // code containing "Hans" becomes "zh_CN", "zh_HK" becomes "zh_TW", and any code containing
        // "ja" is kept as it is.
        if (prefValue.equals("")) { //This is the first time app is called
            prefValue = Locale.getDefault().toString();
            if (debugEnabled) {
                Log.d(TAG, "getDefault:" + prefValue);
            }
            if (!(prefValue.contains("zh") || prefValue.contains("ja"))) {
                prefValue = DEFAULT_VALUE;
            }
            else {
                if (prefValue.contains("zh_CN") || prefValue.contains("Hans")) {
                    prefValue = "zh_CN";
                } else if (!prefValue.contains("ja")) {
                    prefValue = "zh_TW";
                }
            }

            //save the new setting
            getEditor().putString(LANG_KEY, prefValue).commit();
            if (debugEnabled) {
                Log.d(TAG, "setDefaultLanguage:" + prefValue);
            }
        }
    }

    public void setLevelTimestamp(int level){
        final long date = new Date().getTime();
        final String levelName = AppPrefs.levelKeys[level];
        getEditor().putLong(levelName, date).commit();
    }

}
