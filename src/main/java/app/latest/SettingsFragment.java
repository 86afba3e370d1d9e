/*
 * Shows the preference screen loaded from R.xml.preferences and listens for changes to the default
 * SharedPreferences. On any change it finishes the hosting activity with RESULT_OK and a
 * "PrefChanged" extra set to true. onAttach supplies the context and activity, onCreatePreferences
 * registers the listener first, and onStart and onStop then add and remove it.
 */
package app.latest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import net.gallatia.uklotto.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final static String TAG = SettingsFragment.class.getName();
    private final static boolean debugEnabled = AppState.debugMode;
    private Context context;
    private SharedPreferences prefs;
    private Activity activity;

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered again each time the fragment starts, since onStop removes it.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed while the fragment is stopped, so changes then do not finish
        // the activity.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // This runs from onCreate, after onAttach has set context, which the next call needs.
        setPreferencesFromResource(R.xml.preferences, rootKey); // Load preferences from XML

        // Register preference change listener
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);

        if (debugEnabled)
            Log.d(TAG, "onCreatePreferences");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Handle changes to the preferences

        if (activity == null)
            return;

        Intent data = new Intent();
        data.putExtra("PrefChanged", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

        if  (debugEnabled) {
            Log.d(TAG, "onSharedPreferenceChanged");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Kept for onCreatePreferences, which looks up the default SharedPreferences with it.
        this.context = context;
        activity = this.getActivity();
    }
}
