// Stand-in for the ad service's banner AdView under its own name: z1.h_2, with the long names
// loadAd, destroy, pause and resume handing on to it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends z1.h_2 {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }

    public void destroy() {
        a();
    }

    public void pause() {
        c();
    }

    public void resume() {
        d();
    }
}
