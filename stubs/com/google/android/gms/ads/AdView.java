// Stand-in for the ad service's banner AdView: a FrameLayout, also inflatable from XML.
// loadAd(request) loads: later on the main thread, as a network load would, the banner takes its
// size's height and a plain grey face (no network, no ad content). Nothing refreshes here, so
// pause and resume do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The real AdView throws IllegalStateException when the size or unit ID is unset; here
            // a null size skips quietly and the ID goes unchecked.
            if (destroyed || adSize == null) return;
            setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.LTGRAY);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public void pause() {
    }

    public void resume() {
    }
}
