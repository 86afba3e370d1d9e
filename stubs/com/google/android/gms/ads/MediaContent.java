// Stand-in for the ad service's MediaContent: the ad's main image and its video controller (no
// video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable mainImage;
    private final VideoController videoController = new VideoController();

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
