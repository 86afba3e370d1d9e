// Stand-in for the ad service's NativeAd: the assets of one test ad (headline, body, call to
// action, plain-colour icon and main image, star rating, advertiser, price, store), no video.
// lastLoaded is the ad the loader handed out last (test hook: what the native ad view shows).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    public static NativeAd lastLoaded;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final Image icon = new Image(new ColorDrawable(Color.rgb(66, 133, 244)));
    private final MediaContent mediaContent = new MediaContent(new ColorDrawable(Color.rgb(200, 200, 200)));

    /**
     * Every asset getter returns a fixed value and never null; in the real NativeAd, an asset that
     * an ad lacks comes back as null.
     */
    public String getHeadline() {
        return "Test Ad: stand-in headline";
    }

    public String getBody() {
        return "A test ad from the ad service stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public String getPrice() {
        return "Free";
    }

    public String getStore() {
        return "Store";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    // Nothing is held that needs releasing.
    public void destroy() {
    }
}
