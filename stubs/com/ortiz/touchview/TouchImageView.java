// Stand-in for TouchImageView: an ImageView whose zoom is a scale of the image about the view's
// centre through the image matrix. A double tap toggles between 1.0 and 2.0; at 1.0 the scale
// type from the layout is back in force.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private final GestureDetector gestures;
    private float zoom = 1.0f;
    private ScaleType baseScaleType;
    private Matrix baseMatrix;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only double taps are handled; the real view's pinch zoom, panning and flinging are
        // absent.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom == 1.0f ? 2.0f : 1.0f);
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setZoom(float scale) {
        zoom = scale;
        if (scale == 1.0f) {
            if (baseScaleType != null) {
                setImageMatrix(baseMatrix);
                setScaleType(baseScaleType);
            }
            baseScaleType = null;
            return;
        }
        if (baseScaleType == null) {
            // The unzoomed placement, as the layout's scale type draws it, is the base.
            baseScaleType = getScaleType();
            baseMatrix = new Matrix(getImageMatrix());
        }
        Matrix m = new Matrix(baseMatrix);
        m.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }
}
