// Stand-in for ConstraintLayout's ConstraintAttribute (a custom attribute of a view); MotionPaths
// only keeps a map of them.
package androidx.constraintlayout.widget;

/**
 * Empty here; ConstraintLayout's holds a name, type and value.
 */
public class ConstraintAttribute {
}
