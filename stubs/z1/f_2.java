// Stand-in for the ad service's AdRequest (z1.f_2), built with new f_2.a_2().c(). A request
// carries nothing here. com.google.android.gms.ads.AdRequest and ads.AdRequest extend it.
package z1;

public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
