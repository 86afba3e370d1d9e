// Stand-in for ConstraintLayout's FloatLayout: a view that takes its edges as floats rather than
// rounded to pixels.
package androidx.constraintlayout.motion.widget;

public interface c_2 {
    void a(float left, float top, float right, float bottom);
}
