// Stand-in for ConstraintLayout's ConstraintAttribute (a custom attribute of a view); k_2 only
// keeps a map of them.
package androidx.constraintlayout.widget;

public class a_2 {
}
