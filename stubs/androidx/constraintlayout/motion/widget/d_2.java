// Stand-in for ConstraintLayout's Key constants: a is the "unset" value of an int attribute.
package androidx.constraintlayout.motion.widget;

public class d_2 {
    public static final int a = -1;
}
