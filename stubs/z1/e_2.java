// Stand-in for the ad service's AdLoader (z1.e_2), built with e_2.a_2(context, adUnitId):
// c(listener) native ads go to, g(options), e(adListener), a() builds. a(request) loads: later on
// the main thread a NativeAd reaches the listener, then the AdListener hears o() (loaded).
package z1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class e_2 {
    private final a_2 builder;

    private e_2(a_2 builder) {
        this.builder = builder;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd ad = new NativeAd();
            NativeAd.lastLoaded = ad;
            if (builder.listener != null) builder.listener.onNativeAdLoaded(ad);
            if (builder.adListener != null) builder.adListener.o();
        });
    }

    public static class a_2 {
        private NativeAd.OnNativeAdLoadedListener listener;
        private c_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // Native ad options (video start muted) change nothing without video.
        public a_2 g(o2.b_2 options) {
            return this;
        }

        public a_2 e(c_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
