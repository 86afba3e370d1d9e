// Stand-in for the ad service's VideoOptions (z1.w_2), built with w_2.a_2: b(muted) starts
// videos muted, a() builds.
package z1;

public class w_2 {
    public final boolean startMuted;

    private w_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public w_2 a() {
            return new w_2(startMuted);
        }
    }
}
