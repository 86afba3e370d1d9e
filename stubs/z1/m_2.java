// Stand-in for the ad service's MediaContent (z1.m_2): the ad's main image and its video
// controller (no video).
package z1;

import android.graphics.drawable.Drawable;

public class m_2 {
    private final Drawable mainImage;
    private final v_2 videoController = new v_2();

    public m_2(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public v_2 getVideoController() {
        return videoController;
    }
}
