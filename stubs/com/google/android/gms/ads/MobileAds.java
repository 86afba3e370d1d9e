// Stand-in for the ad service's MobileAds. Nothing is reached; the settings are kept.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Stub-only test fields; the real MobileAds has no public fields.
     */
    public static boolean initialized;
    public static RequestConfiguration requestConfiguration;
    public static float appVolume = 1f;
    public static boolean appMuted;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
