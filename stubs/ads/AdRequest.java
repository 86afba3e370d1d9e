// Stand-in for the ad service's AdRequest under the package name ads: the same request.
package ads;

public class AdRequest extends com.google.android.gms.ads.AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
