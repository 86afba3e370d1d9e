// Stand-in for AndroidX ViewPager2: shows one page of a FragmentStateAdapter at a time in its
// inner RecyclerView (field v, which the callers read through reflection). The pages within
// offscreenPageLimit of the shown one are made (and kept afterwards). A horizontal swipe turns
// the page while user input is enabled; setCurrentItem turns it from code. Page changes are told
// to the registered OnPageChangeCallbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    private final RecyclerView v;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private FragmentStateAdapter adapter;
    private int current;
    private int offscreenPageLimit;
    private boolean userInputEnabled = true;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        v = new RecyclerView(context) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                int target = current + direction;
                return userInputEnabled && adapter != null && target >= 0 && target < adapter.getItemCount();
            }

            @Override
            protected void onSwipe(int direction) {
                setCurrentItem(current + direction, true);
            }
        };
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        v.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) v.addView(new FrameLayout(getContext()));
        current = Math.max(0, Math.min(current, adapter.getItemCount() - 1));
        v.scrollToPosition(current);
        populate();
    }

    public FragmentStateAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        if (adapter != null) populate();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Turns to item at once (smoothScroll is not animated). */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == current) return;
        current = item;
        v.scrollToPosition(item);
        populate();
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(item);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    private void populate() {
        int last = Math.min(adapter.getItemCount() - 1, current + offscreenPageLimit);
        for (int p = Math.max(0, current - offscreenPageLimit); p <= last; p++) {
            adapter.placePage(p, (ViewGroup) v.getChildAt(p));
        }
        adapter.setPrimaryPage(current);
    }
}
