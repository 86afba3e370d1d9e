// Stand-in for the ad service's banner AdView (z1.h_2): a FrameLayout, also inflatable from XML.
// b(request) loads: later on the main thread, as a network load would, the banner takes its
// size's height and a plain grey face (no network, no ad content). a() destroys, c() pauses,
// d() resumes (nothing refreshes here). com.google.android.gms.ads.AdView and ads.AdView extend it.
package z1;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class h_2 extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public h_2(Context context) {
        super(context);
    }

    public h_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adSize == null) return;
            setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.LTGRAY);
        });
    }

    public void a() {
        destroyed = true;
        removeAllViews();
    }

    public void c() {
    }

    public void d() {
    }
}
