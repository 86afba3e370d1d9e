/*
 * Hosts a ViewPager2 of chart pages under a fixed-mode TabLayout, one tab per TAB_COUNTS entry,
 * and keeps the selected period tag in step with ScreenHelper. onCreate reads the starting tag
 * from the arguments and stamps the refresh timestamp, onCreateView inflates the binding, and
 * onViewCreated wires the adapter, tab labels, tab dividers and a touch listener. That listener
 * turns user input on the shared AppState.analysisPager on or off from the swipe direction and
 * AppState.lastTag. onResume refreshes the visible ChartFragment once the timestamp check passes.
 * onDestroyView removes the child fragments and onDestroy drops the held manager and root view.
 */
package net.gallatia.uklotto;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import app.latest.AppPrefs;
import app.latest.ChartFragment;
import app.latest.ChartPagerAdapter;
import app.latest.ScreenHelper;

import ui.binding.ChartTabBinding;

public class ChartPagerFragment extends Fragment {
    public static final String LOG_TAG = ChartPagerFragment.class.getName();
    private final boolean debug = app.latest.AppState.debugMode;
    private View rootView;
    private FragmentManager childFragmentManager;
    private String currentTag;
    private AppPrefs prefManager;
    private ChartTabBinding binding;
    /**
     * Tab labels indexed by tab position, in parallel with AppState.chartPeriods; configureTab
     * reads both arrays with the same index, so chartPeriods needs at least as many entries as
     * there are tabs.
     */
    private final static String[] TAB_COUNTS = {"10", "20", "40", "100"};

    public ChartPagerFragment() {
    }

    // The number of minutes before refreshing the data.
    private final int startupMinutes = 3;

    /**
     * Removes every child fragment in a single transaction; an empty list or a null manager
     * commits nothing. commitAllowingStateLoss is used because this runs from onDestroyView, which
     * can come after the state has been saved, when a plain commit would throw.
     */
    private void clearChildFragments(){
        if (debug) Log.d(LOG_TAG, "clearAllChildFragments");
        if (childFragmentManager != null) {
            List<Fragment> childFragments = childFragmentManager.getFragments();
            if (!childFragments.isEmpty()) {
                if (debug) Log.d(LOG_TAG, "NOT childFragments.isEmpty");
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                for (Fragment f : childFragments) {
                    if (debug) Log.d(LOG_TAG, "remove childFragments:"+f.toString());
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Called by TabLayoutMediator for each page. For position 2 the label is the chart_tab_nodraw
     * format filled with "40", and the tag is chartPeriods[2], which onTabSelected later reads
     * back as currentTag.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(String.format(
                        getString(R.string.chart_tab_nodraw),
                        TAB_COUNTS[position]))
                .setTag(app.latest.AppState.chartPeriods[position]);
    }

    /**
     * Records the chart tag in ScreenHelper as soon as the fragment is built, before it is attached.
     */
    public static ChartPagerFragment newInstance(String tag) {
        ChartPagerFragment fragment = new ChartPagerFragment();
        Bundle args = new Bundle();
        // The key "currentTag" must match the key that onCreate reads from the arguments.
        args.putString("currentTag", tag);
        ScreenHelper.getInstance().setLastTag(tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(LOG_TAG, "onDestroy");
        // Clears the references kept across the view lifecycle so the destroyed fragment no longer
        // holds the manager or the view tree.
        if (childFragmentManager != null) childFragmentManager = null;
        if (rootView != null) rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.d(LOG_TAG, "onDestroyView");
        // Runs on every view teardown, so a recreated view starts with no leftover chart pages in
        // the child manager.
        clearChildFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.d(LOG_TAG, "onResume");
        // The timestamp is reset before refreshing, so the next resume waits the full interval
        // again. prefManager is null until onCreate has run.
        if (prefManager != null && prefManager.isAppStartedOverHours(startupMinutes)){
            if (debug) Log.d(LOG_TAG, "appStartedOverMinutes:loadData");
            prefManager.setLevelTimestamp(startupMinutes);
            // Refreshes the page that matches currentTag, which is the argument tag or the last
            // selected tab.
            refreshCurrentPage(); // Call to refresh a page
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (debug) Log.d(LOG_TAG, "onViewCreated");
        // Kept so that clearChildFragments can reach the same manager during onDestroyView.
        childFragmentManager = getChildFragmentManager();
        ChartPagerAdapter pagerAdapter =
                new ChartPagerAdapter(this);
        // Keeps one page on each side of the visible one alive in the child manager.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
        if (binding != null){
            // Double the touch slop of the pager's inner RecyclerView.
            try {
                // Reads a private ViewPager2 field by name and casts it to RecyclerView. If the
                // name is absent or the cast fails, the exception lands in the empty catch, so
                // neither the slop change nor the touch listener is applied, while the divider and
                // tab setup after the catch still run.
                Field recyclerViewField = ViewPager2.class.getDeclaredField("v");
                recyclerViewField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(binding.viewPager);
                Field touchSlopField = RecyclerView.class.getDeclaredField("i0");
                touchSlopField.setAccessible(true);
                Object value = touchSlopField.get(recyclerView);
                if (value != null) {
                    // Multiplies the current int value by two, so 8 becomes 16; each further run
                    // of onViewCreated doubles it again from the value then held.
                    touchSlopField.set(recyclerView, ((int) value) * 2);
                }

                if (recyclerView != null) {
                    // Every path returns false, so the listener never takes events from the inner
                    // pager; its only effect is switching user input on AppState.analysisPager.
                    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        int lastX = 0;
                        int lastY = 0;
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            if (app.latest.AppState.analysisPager != null) {
                                switch (e.getAction()) {
                                    case MotionEvent.ACTION_MOVE:
                                        if (debug)Log.d(LOG_TAG,"lastX:"+lastX);
                                        // True when the pointer is now left of the x recorded on
                                        // ACTION_DOWN: down at 300 and a move to 250 gives true.
                                        boolean isScrollingRight = e.getX() < lastX;
                                        if (app.latest.AppState.analysisPager == null) return false;
                                        // Vertical movement wins when it is larger: dy 40 and dx
                                        // 10 give 30 > 0, so neither direction branch runs and the
                                        // code reaches the line that disables the outer pager.
                                        if ((Math.abs(lastY - e.getY()) - Math.abs(lastX - e.getX())) > 0){
                                            // Swipe up/down
                                            if (debug)Log.d(LOG_TAG,"isScrollingUpOrDown");
                                        } else {
                                            if (isScrollingRight){
                                                // Scrolling Right
                                                if (debug)Log.d(LOG_TAG,"ACTION_MOVE:isScrollingRight:"+app.latest.AppState.lastTag);
                                                // lastTag must be non-null here, because equals is
                                                // called on it. For "10", "20" or "40" the code
                                                // falls through and keeps the outer pager disabled;
                                                // any other tag enables it and returns.
                                                if (!app.latest.AppState.lastTag.equals("10") &&
                                                        !app.latest.AppState.lastTag.equals("20") &&
                                                        !app.latest.AppState.lastTag.equals("40")) {
                                                    if (!app.latest.AppState.lastTag.equals("100") && debug)
                                                        Log.d(LOG_TAG, "not match:" + app.latest.AppState.lastTag);
                                                    app.latest.AppState.analysisPager.setUserInputEnabled(true);
                                                    return false;
                                                }
                                            } else {
                                                // Scrolling Left
                                                if (debug)Log.d(LOG_TAG,"ACTION_MOVE:isScrollingLeft:"+app.latest.AppState.lastTag);
                                                // Mirror of the branch above: "100", "40" or "20"
                                                // keep the outer pager disabled, and any other tag
                                                // enables it.
                                                if (!app.latest.AppState.lastTag.equals("100") &&
                                                        !app.latest.AppState.lastTag.equals("40") &&
                                                        !app.latest.AppState.lastTag.equals("20")) {
                                                    if (!app.latest.AppState.lastTag.equals("10") && debug)
                                                        Log.d(LOG_TAG, "not match:" + app.latest.AppState.lastTag);
                                                    app.latest.AppState.analysisPager.setUserInputEnabled(true);
                                                    return false;
                                                }
                                            }
                                        }
                                        app.latest.AppState.analysisPager.setUserInputEnabled(false);
                                        break;

                                    // Each gesture starts with the outer pager disabled; it can
                                    // scroll only after a move branch enables it again.
                                    case MotionEvent.ACTION_DOWN:
                                        lastX = (int) e.getX();
                                        lastY = (int) e.getY();
                                        if (debug)Log.d(LOG_TAG,"ACTION_DOWN:"+lastX);
                                        app.latest.AppState.analysisPager.setUserInputEnabled(false);
                                        break;

                                    case MotionEvent.ACTION_UP:
                                        // Coordinates are reset, but the outer pager's input state
                                        // stays as the last move left it.
                                        lastX = 0;
                                        lastY = 0;
                                        break;
                                }
                            }
                            return false;
                        }
                        @Override
                        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                        }
                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                        }
                    });
                } else {
                    if (debug) Log.d(LOG_TAG, "recycleView is Null");
                }
            } catch (Exception ignored) {}
            // Divider between the tabs
            LinearLayout linearLayout = (LinearLayout) binding.tabLayout.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.AnalysisGrey));
            drawable.setSize(1, 1);
            linearLayout.setDividerDrawable(drawable);
            linearLayout.setDividerPadding(20);

            // Must run after setAdapter: attach builds one tab per adapter item and labels each
            // through configureTab.
            new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                    this::configureTab
            ).attach();

            binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    //nothing to do
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        // The tag set by configureTab is cast to String and becomes the key that
                        // refreshCurrentPage looks up; a null tab changes nothing.
                        currentTag = (String) tab.getTag();
                        ScreenHelper.getInstance().setLastTag(currentTag);
                        if (debug) Log.d(LOG_TAG, "onTabSelected:" + currentTag);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    //nothing to do
                }
            });
        }
    }
    /**
     * Turns currentTag into a position in chartPeriods and builds "f" plus that index; if
     * currentTag equals chartPeriods[1], the tag is "f1". ViewPager2's fragment adapter tags each
     * page "f" plus its item id, so the lookup finds the page when item ids equal positions. A tag
     * not in the array gives "f-1", no fragment is found and nothing is refreshed.
     */
    void refreshCurrentPage(){
        String tag = "f" + Arrays.asList(
                app.latest.AppState.chartPeriods).indexOf(currentTag
                    );
        if (debug)Log.d(LOG_TAG,"currentTag:"+ tag);
        ChartFragment fragment = (ChartFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) fragment.refreshChart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debug) Log.d(LOG_TAG, "===================" + LOG_TAG + "===================");
        if (debug)Log.d(LOG_TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, currentTag stays null until a tab is selected.
            currentTag = getArguments().getString("currentTag");
            if (debug)Log.d(LOG_TAG, "onCreate:mCurrentTag:"+ currentTag);
        }
        prefManager = AppPrefs.getInstance();
        // Stamps the timestamp that onResume checks, using the same startupMinutes value.
        prefManager.setLevelTimestamp(startupMinutes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (debug)Log.d(LOG_TAG, "onCreateView");
        // binding must exist before onViewCreated, which uses it.
        binding = ChartTabBinding.inflate(inflater,container,false);
        rootView = binding.getRoot();
        return rootView;
    }
}
