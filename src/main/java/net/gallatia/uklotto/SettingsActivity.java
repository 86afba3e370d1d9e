/*
 * Shows SettingsFragment in the settings container under an action bar with an Up button. The
 * fragment gets a "bPreferenceChanged" argument set to false. Pressing Up sets result code 0 and
 * then behaves like back.
 */
package net.gallatia.uklotto;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.latest.AppState;
import app.latest.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {
    private final boolean debugMode = AppState.debugMode;
    private final String TAG = SettingsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle preferenceBundle = new Bundle();
        // Starts the fragment with no preference change recorded.
        preferenceBundle.putBoolean("bPreferenceChanged", false);
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(preferenceBundle);

        setContentView(R.layout.activity_settings);
        if (this.getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs on each onCreate, so after recreation a fresh fragment replaces any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, settingsFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (debugMode)Log.d(TAG, "onOptionsItemSelected()");
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            if (debugMode)Log.d(TAG, "home:clicked");
            // Code 0 is RESULT_CANCELED, set before back finishes the activity.
            setResult (0);
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
