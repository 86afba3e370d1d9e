// Stand-in for the ad service's NativeAdOptions (o2.b_2), built with b_2.a_2: h(videoOptions),
// a() builds.
package o2;

import z1.w_2;

public class b_2 {
    public final w_2 videoOptions;

    private b_2(w_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private w_2 videoOptions;

        public a_2 h(w_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public b_2 a() {
            return new b_2(videoOptions);
        }
    }
}
