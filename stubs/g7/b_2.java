// Stand-in for the Kotlin runtime's platform implementations (g7.b_2.a): b() gives the platform's
// default random sequence, which on this JVM is a Random per thread.
package g7;

import app.util.Sequence;
import app.util.ThreadLocalRandomSource;

public class b_2 {
    public static final b_2 a = new b_2();

    public Sequence b() {
        return new ThreadLocalRandomSource();
    }
}
