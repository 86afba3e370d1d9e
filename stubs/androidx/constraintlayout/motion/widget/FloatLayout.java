// Stand-in for ConstraintLayout's FloatLayout: a view that takes its edges as floats rather than
// rounded to pixels.
package androidx.constraintlayout.motion.widget;

public interface FloatLayout {
    void layout(float left, float top, float right, float bottom);
}
