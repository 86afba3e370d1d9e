// Stand-in for Material TabLayout: a horizontally scrolling strip (child 0, a LinearLayout) of
// clickable tab views showing each tab's text and icon. Selection is told to the
// OnTabSelectedListeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabReselected(Tab tab);

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    public class Tab {
        private final TextView view;
        private CharSequence text;
        private Object tag;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setClickable(true);
            view.setAlpha(0.6f);
            view.setOnClickListener(clicked -> select());
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public Tab setIcon(int iconRes) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            return this;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return selected == this;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int mode = MODE_FIXED;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.getPosition();
    }

    /** MODE_FIXED shares the width out evenly, MODE_SCROLLABLE gives each tab its own width. */
    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) tab.view.setLayoutParams(tabParams());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Duplicates are kept and each copy hears every event; the real TabLayout ignores a
        // listener it already holds.
        listeners.add(listener);
    }

    public void selectTab(Tab tab) {
        Tab previous = selected;
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (previous == tab) {
            for (OnTabSelectedListener listener : current) listener.onTabReselected(tab);
            return;
        }
        selected = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            previous.view.setAlpha(0.6f);
            for (OnTabSelectedListener listener : current) listener.onTabUnselected(previous);
        }
        if (tab != null) {
            tab.view.setSelected(true);
            // Selection shows only as full opacity against 0.6 for the other tabs; the real
            // TabLayout also draws an indicator under the selected tab.
            tab.view.setAlpha(1f);
            post(() -> smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
            for (OnTabSelectedListener listener : current) listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
