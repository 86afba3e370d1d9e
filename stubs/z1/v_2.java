// Stand-in for the ad service's VideoController (z1.v_2): a() whether there is video, b(callbacks)
// sets the video callbacks (v_2.a_2, a() video ended). The stand-in's ads carry no video, so
// a() is false and the callbacks are never called.
package z1;

public class v_2 {
    public abstract static class a_2 {
        public void a() {
        }
    }

    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }
}
