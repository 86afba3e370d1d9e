// Stand-in for the ad service's AdSize (z1.g_2). a(context, widthDp) is the anchored adaptive
// banner size: the given width, and a height of 15% of the screen height, kept within 50..90 dp.
package z1;

import android.content.Context;

public class g_2 extends ads.AdSize {
    public g_2(int width, int height) {
        super(width, height);
    }

    public static g_2 a(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        return new g_2(width, Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f))));
    }
}
