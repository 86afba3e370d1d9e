// Stand-in for ConstraintLayout's Easing, the easing of a key frame; MotionPaths only declares a
// field of it.
package androidx.constraintlayout.core.motion.utils;

/**
 * Empty here, unlike ConstraintLayout's Easing, which computes curves.
 */
public class Easing {
}
