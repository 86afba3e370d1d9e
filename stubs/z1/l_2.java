// Stand-in for the ad service's LoadAdError (z1.l_2): an AdError (code c(), message f()).
package z1;

public class l_2 extends a_2 {
    public l_2(int code, String message) {
        super(code, message);
    }
}
