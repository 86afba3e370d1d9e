// Stand-in for the ad service's RequestConfiguration (z1.s_2), built with s_2.a_2: b(ids) the
// test device ids, a() builds.
package z1;

import java.util.ArrayList;
import java.util.List;

public class s_2 {
    public final List<String> testDeviceIds;

    private s_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public s_2 a() {
            return new s_2(testDeviceIds);
        }
    }
}
