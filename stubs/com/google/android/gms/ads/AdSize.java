// Stand-in for the ad service's AdSize: a banner's width and height in dp. It does the work for
// ads.AdSize and z1.g_2, which extend it (z1.g_2 must be both of the others' kind, as callers
// assign it to either).
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
