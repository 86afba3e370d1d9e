// Stand-in for the ad service's AdListener (z1.c_2): e(error) failed to load, o() loaded.
package z1;

public abstract class c_2 {
    public void e(l_2 loadAdError) {
    }

    public void o() {
    }
}
