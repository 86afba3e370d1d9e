// Stand-in for the ad service's MobileAds: a(context) initialises, d(configuration) sets the
// request configuration, c(volume) the app volume, b(muted) mutes. Nothing is reached; the
// settings are kept.
package com.google.android.gms.ads;

import android.content.Context;

import z1.s_2;

public class MobileAds {
    public static boolean initialized;
    public static s_2 requestConfiguration;
    public static float appVolume = 1f;
    public static boolean appMuted;

    public static void a(Context context) {
        initialized = true;
    }

    public static void d(s_2 configuration) {
        requestConfiguration = configuration;
    }

    public static void c(float volume) {
        appVolume = volume;
    }

    public static void b(boolean muted) {
        appMuted = muted;
    }
}
