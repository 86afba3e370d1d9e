// Stand-in for ConstraintLayout's MotionController as a path that another view is placed
// relative to: getCenter(p, position, velocity) gives the point at progress p and its rate of
// change.
// This path runs in a straight line from its start to its end point as p goes from 0 to 1.
package androidx.constraintlayout.motion.widget;

public class MotionController {
    private final float startX, startY, endX, endY;

    public MotionController(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * The velocity here is the same at every p, unlike a keyframed ConstraintLayout path.
     */
    void getCenter(double p, float[] position, float[] velocity) {
        position[0] = (float) (startX + p * (endX - startX));
        position[1] = (float) (startY + p * (endY - startY));
        velocity[0] = endX - startX;
        velocity[1] = endY - startY;
    }
}
