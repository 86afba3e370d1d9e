// Stand-in for the ad service's FullScreenContentCallback (z1.k_2): b() dismissed, c(error)
// failed to show, e() shown.
package z1;

public abstract class k_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
