// Stand-in for Remote Config's settings (v6.o_2), built with o_2.b_2: e(seconds) sets the
// minimum fetch interval, c() builds.
package v6;

public class o_2 {
    public final long minimumFetchIntervalSeconds;

    private o_2(long seconds) {
        minimumFetchIntervalSeconds = seconds;
    }

    public static class b_2 {
        private long seconds = 43200;

        public b_2 e(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public o_2 c() {
            return new o_2(seconds);
        }
    }
}
