// Stand-in for the ad service's RewardedAdLoadCallback (r2.d_2): b(ad) loaded, a(error) failed.
package r2;

import z1.l_2;

public abstract class d_2 {
    public void b(c_2 ad) {
    }

    public void a(l_2 loadAdError) {
    }
}
