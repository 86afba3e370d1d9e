/*
 * Checks how MotionPaths places a view. setView turns interpolated attribute values and rates into
 * the view's laid-out edges and rotation. getCenter turns them into a centre point and its
 * velocity, both on its own and around a path it is relative to.
 */
package androidx.constraintlayout.motion.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MotionPaths placing a view along a motion path. Attribute codes: 1 x, 2 y, 3 width, 4 height, 5 pathRotate.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: only a Context is needed here, not the app's own start-up.
@Config(application = Application.class)
public class MotionPathTest {
    /**
     * JUnit makes a new test instance per method, so each test starts from a new MotionPaths.
     */
    private final MotionPaths path = new MotionPaths();

    @Test
    public void setViewLaysTheViewOutAtRoundedEdgesAndTurnsItByPathRotate() {
        View view = new View(RuntimeEnvironment.getApplication());

        path.setView(0f, view, new int[]{1, 2, 3, 4, 5}, new double[]{0.6, 10.4, 10.8, 20, 30},
                new double[]{3, 4, 0, 0, 0}, null, false);

        // Edges 0.6 → 1 and 11.4 → 11, 10.4 → 10 and 30.4 → 30.
        assertEquals(1, view.getLeft());
        assertEquals(10, view.getTop());
        assertEquals(11, view.getRight());
        assertEquals(30, view.getBottom());
        // The measured width is the difference of the rounded edges, 11 - 1 = 10, not 10.8 rounded
        // to 11.
        assertEquals(10, view.getMeasuredWidth());
        // Heading of velocity (3, 4) is 53.13°, plus the 30° of pathRotate.
        assertEquals(30 + Math.toDegrees(Math.atan2(4, 3)), view.getRotation(), 1e-3);
    }

    @Test
    public void getCenterGivesTheCentreAndItsVelocity() {
        path.mY = 5;
        path.mHeight = 6;
        float[] point = new float[2];
        float[] velocity = new float[2];

        // y and height are not supplied, so they keep mY and mHeight and move at rate 0.
        path.getCenter(0, new int[]{1, 3}, new double[]{10, 4}, point, new double[]{4, 2}, velocity);

        // The centre is the position plus half the size: 10 + 4 / 2 = 12 and 5 + 6 / 2 = 8.
        assertArrayEquals(new float[]{12, 8}, point, 1e-6f);
        // The rates combine the same way: 4 + 2 / 2 = 5 across, and 0 down.
        assertArrayEquals(new float[]{5, 0}, velocity, 1e-6f);
    }

    @Test
    public void getCenterPlacesTheCentreAroundThePathItIsRelativeTo() {
        // Halfway along a path from (0, 0) to (100, 0): at (50, 0), moving at (100, 0).
        path.mRelativeToController = new MotionController(0, 0, 100, 0);
        float[] point = new float[2];
        float[] velocity = new float[2];

        // Radius 10 at angle 0 (straight up), growing at 1 per unit of progress.
        path.getCenter(0.5, new int[]{1, 2, 3, 4}, new double[]{10, 0, 4, 6}, point,
                new double[]{1, 0, 0, 0}, velocity);

        // Screen y grows downward, so a point 10 above (50, 0) is at y = -10.
        assertArrayEquals(new float[]{50, -10}, point, 1e-4f);
        // The path moves at (100, 0), and the radius growing upward adds -1 to y.
        assertArrayEquals(new float[]{100, -1}, velocity, 1e-4f);
    }
}
