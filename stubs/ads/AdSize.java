// Stand-in for the ad service's AdSize under the package name ads: the same size.
package ads;

public class AdSize extends com.google.android.gms.ads.AdSize {
    public AdSize(int width, int height) {
        super(width, height);
    }
}
