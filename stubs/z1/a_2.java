// Stand-in for the ad service's AdError (z1.a_2): c() code, f() message. z1.l_2 (LoadAdError)
// extends it. The stand-ins never fail, so none is made by them.
package z1;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int c() {
        return code;
    }

    public String f() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
