// Stand-in for the ConstraintLayout type holding b_2, the easing of a key frame; k_2 only declares
// a field of it.
package androidx.constraintlayout.motion.widget;

public class q {
    public static class b_2 {
    }
}
