// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout in which a pull down (down, a move
// down past the touch slop while the first child is scrolled to its top, up) starts a refresh
// and calls the OnRefreshListener. No spinner is drawn.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean armed;
    private boolean pulling;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Seen before the children, so the pull is taken from a scroll view child on the same move.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    // Reached after an intercept, or when no child took the down event.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                armed = isEnabled() && (child == null || !child.canScrollVertically(-1));
                pulling = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (armed && ev.getY() - downY > touchSlop) pulling = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && !refreshing) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                armed = pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                armed = pulling = false;
                break;
        }
        return pulling;
    }
}
