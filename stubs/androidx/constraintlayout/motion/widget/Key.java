// Stand-in for ConstraintLayout's Key constants: UNSET is the "unset" value of an int attribute.
package androidx.constraintlayout.motion.widget;

/**
 * ConstraintLayout's Key is abstract and holds far more.
 */
public class Key {
    public static final int UNSET = -1;
}
