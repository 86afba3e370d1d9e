/*
 * On each tab selection, shows an interstitial through AdController when countTabChange returns
 * true, and records the tab's tag as pending in ScreenHelper. Reselect and unselect do nothing.
 */
package net.gallatia.uklotto;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

import app.latest.ScreenHelper;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    private final String TAG = TabSelectListener.class.getName();
    private final Activity activity;
    private final AdController adController;
    private final boolean adsEnabled = false;

    TabSelectListener(Activity activity, AdController adController){
        this.activity = activity;
        this.adController = adController;
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (adController.countTabChange()) adController.showInterstitial(activity);
        // The tag is recorded whether or not an ad was shown; it must be a String or null, or the
        // cast throws.
        ScreenHelper.getInstance().setPendingTag((String) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
