/*
 * Holds one keyframe's rectangle on a motion path and turns interpolated attribute values into a
 * view position. Callers pass parallel arrays of attribute codes, values and rates. getCenter
 * reports where the rectangle's centre is and how fast it moves, while setView writes the same
 * values onto a real view, then rounds, measures and lays it out. When mRelativeToController is
 * set, both methods read x as a radius and y as an angle around that controller's centre at the
 * same progress p. mTempValue and mTempDelta are reused between setView calls and grow when
 * needed.
 */
package androidx.constraintlayout.motion.widget;

import android.view.View;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Instances sort by mPosition, so a sorted list of them runs in order of mPosition.
 */
class MotionPaths implements Comparable<MotionPaths> {
    /**
     * Index in this array equals the attribute code used by getCenter and setView: 1 x, 2 y,
     * 3 width, 4 height, 5 pathRotate. Code 0 is ignored by both switches.
     */
    static String[] sNames = new String[]{"position", "x", "y", "width", "height", "pathRotate"};
    int n = 0;
    /**
     * Sort key for compareTo; Float.compare puts NaN after every number and -0.0 before 0.0.
     */
    float mPosition;
    float o;
    Easing mKeyFrameEasing;
    // The left edge of object's bounding rectangle
    float mX;
    // The top edge of object's bounding rectangle
    float mY;
    // The width of object's bounding rectangle
    float mWidth;
    // The height of object's bounding rectangle
    float mHeight;
    float u = Float.NaN;
    float v = Float.NaN;
    float y = Float.NaN;
    int w;
    int x = w = Key.UNSET;
    /**
     * When non-null, the rectangle is placed around this controller's path instead of at mX, mY;
     * getCenter and setView both ask it for its centre at the same p.
     */
    MotionController mRelativeToController = null;
    LinkedHashMap<String, ConstraintAttribute> mAttributes = new LinkedHashMap<>();

    int mMode;
    /**
     * Scratch arrays indexed by attribute code rather than by argument position. They are reused
     * across setView calls, so nothing is allocated unless a code reaches the current length.
     */
    double[] mTempValue = new double[18];
    double[] mTempDelta = new double[18];

    public MotionPaths() {
        mMode = 0;
    }

    @Override
    public int compareTo(MotionPaths o) {
        return Float.compare(mPosition, o.mPosition);
    }

    /**
     * Writes the centre of the rectangle into point and its rate of change into velocity. Codes
     * missing from toUseMotionPathAttributes keep the stored mX, mY, mWidth, mHeight values and
     * a zero rate.
     */
    void getCenter(double p, int []toUseMotionPathAttributes,
            double []attributeValues,
            float []point,
            double []dpointDt, float []velocity){

        // Codes absent from the arguments fall back to these stored keyframe values.
        float x = this.mX;
        float y = this.mY;
        float w = this.mWidth;
        float h = this.mHeight;
        float vx = 0;
        float vy = 0;
        float vw = 0;
        float vh = 0;

        // attributeValues and dpointDt are read at the same index i as the code, so both must be
        // at least as long as toUseMotionPathAttributes; code 5 and unknown codes change nothing
        // here.
        for (int i = 0; i < toUseMotionPathAttributes.length; i++) {
            float value = (float)attributeValues[i];
            float dDt   = (float)dpointDt[i];
            // indices follow sNames
            switch (toUseMotionPathAttributes[i]) {
                case 1:
                    x = value;
                    vx = dDt;
                    break;
                case 2:
                    y = value;
                    vy = dDt;
                    break;
                case 3:
                    w = value;
                    vw = dDt;
                    break;
                case 4:
                    h = value;
                    vh = dDt;
                    break;
            }
        }

        // The centre moves at the edge rate plus half the size rate, e.g. vx 4 and vw 2 give 5.
        float pathCenterX = vx + (vw / 2);
        float pathCenterY = vy + (vh / 2);
        if (mRelativeToController != null) {
            float[] position = new float[2];
            float[] dpos     = new float[2];
            // Fills position with the controller's centre at p and dpos with its rate of change.
            mRelativeToController.getCenter(p, position, dpos);
            float  posx      = position[0];
            float  posy      = position[1];
            float  dposx     = dpos[0];
            float  dposy     = dpos[1];
            // x acts as the radius and y as the angle around the spline point
            double rcos      = Math.cos(y);
            double rsin      = Math.sin(y);

            // Polar placement around the spline point. With angle 0 and radius 10 the centre lands
            // at (posx, posy - 10), so angle 0 points toward negative y.
            float cx      = (float) (posx + (rsin * x) - w/2);
            float cy      = (float) (posy - (rcos * x) - h/2);
            // In relative mode the rate comes from vx, vy and the controller's rate; vw and vh are
            // not used.
            pathCenterX  = (float) ((dposx + (rsin *(vx))) +  (rcos *(vy)));
             pathCenterY  = (float) ((dposy - (rcos *(vx))) +  (rsin *(vy)));
            // x and y become the top-left corner, so the shared lines below turn them into the
            // centre. With a controller centre of (100, 100), angle 0, radius 10 and a 20 by 20
            // rectangle, cx is 90 and cy is 80, so point ends as (100, 90).
            y             = cy;
            x             = cx;
        }
        // The output is the centre of the rectangle, not its top-left corner.
        point[0] = x+ (w/2)+0;
        point[1] = y+ (h/2)+0;
        velocity[0] = pathCenterX;
        velocity[1] = pathCenterY;
    }

    /**
     * Apply the path state to the supplied view.
     *
     * @param p        The position along the path to use.
     * @param view     The view to change.
     * @param toUseMotionPathAttributes      a list of attributes to set on the view.
     * @param attributeValues the values of attributes to set on the view
     */
    void setView(float p, View view,
            int[] toUseMotionPathAttributes,
            double[] attributeValues,
            double[] dpointDt,
            double[] d, boolean postLayout) {
        float x = this.mX;
        float y = this.mY;
        float w = this.mWidth;
        float h = this.mHeight;
        // The array is sized from the last entry, so toUseMotionPathAttributes must end with its
        // largest code. Otherwise mTempValue and mTempDelta can be too short.
        if (toUseMotionPathAttributes.length != 0
                && mTempValue.length <= toUseMotionPathAttributes[toUseMotionPathAttributes.length - 1]) {
            // For codes {1, 2, 20} both arrays grow to 21 entries; the old contents are dropped
            // and mTempDelta starts over at zeros.
            int size = toUseMotionPathAttributes[toUseMotionPathAttributes.length - 1] + 1;
            mTempValue = new double[size];
            mTempDelta = new double[size];
        }
        // NaN marks codes not supplied this call. Only mTempValue is reset, so mTempDelta keeps
        // values from earlier calls for codes not written here.
        Arrays.fill(mTempValue, Double.NaN);
        for (int i = 0; i < toUseMotionPathAttributes.length; i++) {
            // Each value lands at the index of its code, so a duplicated code keeps the last value
            // given.
            mTempValue[toUseMotionPathAttributes[i]] = attributeValues[i];
            mTempDelta[toUseMotionPathAttributes[i]] = dpointDt[i];
        }
        // Stays NaN unless code 5 is reached, and in that case the view's rotation is left
        // untouched.
        float pathRotate = Float.NaN;
        float vx = 0;
        float vy = 0;
        float vw = 0;
        float vh = 0;
        // Every index is visited, not just the supplied codes, so an offset in d can move a code
        // that got no value this call.
        for (int i = 0; i < mTempValue.length; i++) {
            // A code is skipped only when it has neither a value nor a non-zero offset in d. When
            // d is non-null it must be at least as long as mTempValue.
            if (Double.isNaN(mTempValue[i])&& (d == null || (d[i]==0))) {
                continue;
            }
            // The offset adds to the value, but an offset on its own replaces the stored field.
            // With value 5 and d[1] 2, x is 7; with no value for code 2 and d[2] 3, y becomes 3,
            // not mY plus 3.
            double offset = (d == null) ? 0 : d[i];
            if (!Double.isNaN(mTempValue[i])) {
                offset += mTempValue[i] ;
            }
            float value = (float) offset;
            float dvalue = (float) mTempDelta[i];
            // indices follow sNames
            switch (i) {
                case 1:
                    x = value;
                    vx = dvalue;
                    break;
                case 2:
                    y = value;
                    vy = dvalue;
                    break;
                case 3:
                    w = value;
                    vw = dvalue;
                    break;
                case 4:
                    h = value;
                    vh = dvalue;
                    break;
                case 5:
                    pathRotate = value;
                    break;
            }
        }

        if (mRelativeToController != null){
            float[] position = new float[2];
            float[] dpos     = new float[2];
            mRelativeToController.getCenter(p, position, dpos);
            float  posx      = position[0];
            float  posy      = position[1];
            float  dposx     = dpos[0];
            float  dposy     = dpos[1];
            // x acts as the radius and y as the angle around the spline point
            double rcos      = Math.cos(y);
            double rsin      = Math.sin(y);

            float cx      = (float) (posx + (rsin * x) - w/2);
            float cy      = (float) (posy - (rcos * x) - h/2);
            // dx and dy are the path velocity, used both for the caller's array and for the
            // rotation heading.
            float dx=(float) ((dposx + (rsin *(vx))) + (rcos * x * vy));
            float dy=(float) ((dposy - (rcos *(vx))) + (x * rsin * vy));

            // The caller's dpointDt array is overwritten with the path velocity when it has room
            // for two values.
            if (dpointDt.length >= 2) {
                dpointDt[0] = dx;
                dpointDt[1] = dy;
            }
            if (!Float.isNaN(pathRotate)) {
                // pathRotate is added to the heading of the motion, in degrees, so 0 aligns the
                // view with its direction of travel.
                view.setRotation((float) ((Math.toDegrees(Math.atan2(dy, dx) )
                        + pathRotate) - 0));
            }
            y=cy;
            x=cx;
        }else {
            if (!Float.isNaN(pathRotate)) {
                // Without a relative path the heading comes from the velocity of the rectangle centre.
                view.setRotation((float) (pathRotate + Math.toDegrees(Math.atan2(vy + (vh / 2), vx + (vw / 2)))));
            }
        }
        // A FloatLayout receives the unrounded float edges and is neither measured nor rounded.
        if (view instanceof FloatLayout) {
            ((FloatLayout) view).layout(x,y,x+w,y+h);
            return;
        }

        // Adding 0.5 before truncating rounds non-negative edges to the nearest pixel, e.g. 10.4
        // gives 10 and 10.6 gives 11.
        x += 0.5f;
        y += 0.5f;
        int l = (int)(x);
        int t = (int)(y);
        // r and b come from the already shifted x and y, so the right and bottom edges round the
        // same way as left and top.
        int r = (int)(x + w);
        int b = (int)(y + h);

        // Size comes from the rounded edges, not from w and h, so adjacent edges stay consistent.
        // With x 0.6 and w 10.8 the edges are 1 and 11, giving width 10.
        int width  = (r - l);
        int height = (b - t);

        // Measuring is skipped when the size is unchanged, unless postLayout forces it.
        boolean remeasure = width != view.getMeasuredWidth() || height != view.getMeasuredHeight();
        if (remeasure || postLayout) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // Layout runs on every call, whether or not the view was measured, so the new position is
        // always applied.
        view.layout(l, t, r, b);

    }
}
