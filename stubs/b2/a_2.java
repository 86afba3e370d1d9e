// Stand-in for the ad service's app-open ad (b2.a_2). c(context, adUnitId, request, callback)
// loads: later on the main thread the callback's b(ad) gets a new ad (no network, never fails).
// d(callback) sets the full-screen callback; e(activity) shows the ad: shownCount goes up and
// the callback hears e() (shown). The ad stays shown until a test calls dismissShown(), which
// the callback hears as b() (dismissed).
package b2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import z1.f_2;
import z1.k_2;
import z1.l_2;

public class a_2 {
    /** Test hooks: how many app-open ads were shown, and the one on screen. */
    public static int shownCount;
    public static a_2 shown;

    private k_2 callback;

    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(l_2 loadAdError) {
        }
    }

    public static void c(Context context, String adUnitId, f_2 request, a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void d(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        shown = this;
        shownCount++;
        if (callback != null) callback.e();
    }

    /** Test hook: the user closes the app-open ad on screen. */
    public static void dismissShown() {
        a_2 ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) ad.callback.b();
    }
}
