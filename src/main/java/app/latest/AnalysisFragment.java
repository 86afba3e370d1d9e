/*
 * Builds the analysis screen: a ViewPager2 of four analysis pages linked to a TabLayout, with tab
 * titles and tags taken from parallel arrays. onCreateView inflates the binding and stores
 * rootView, and onViewCreated then finds the pager and tabs inside it. A touch listener on the
 * pager's inner RecyclerView turns swiping on the shared AppState.analysisPager on or off, based
 * on AppState.activeTag. Selecting a tab records its tag both locally and in AppState through
 * ScreenHelper. On resume, refreshCurrentFragment can reload the visible page.
 */
package app.latest;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import net.gallatia.uklotto.R;
import ui.binding.AnalysisTabBinding;

public class AnalysisFragment extends androidx.fragment.app.Fragment {


    private FragmentManager fragmentManager;
    private AnalysisTabBinding binding;
    private View rootView;
    private String currentTag;

    private final boolean debug = false;
    private AppPrefs prefs;

    /**
     * Indexed by tab position together with tabTitleIds, so position 0–3 picks both a title and a
     * tag. The same strings are compared in the touch listener and in refreshCurrentFragment.
     */
    private static final String[] tabTags = new String[]{"HotCool", "OddEven", "Color", "Combinations"};
    private static final int[] tabTitleIds = new int[]{
            R.string.analysis_tab1, R.string.analysis_tab2,
            R.string.analysis_tab3, R.string.analysis_tab4};
    private final int defaultTab = 2;

    /**
     * Removes every child fragment in one transaction. commitAllowingStateLoss avoids the
     * IllegalStateException a plain commit throws once state has been saved. This is a no-op
     * before onViewCreated has set fragmentManager.
     */
    private void removeFragments() {
        if (fragmentManager == null)
            return;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            final FragmentTransaction fragTran = fragmentManager.beginTransaction();
            for (final Fragment fragment : fragments) {
                fragTran.remove(fragment);
            }
            fragTran.commitAllowingStateLoss();
        }
    }

    /**
     * Called by TabLayoutMediator once per page. The tag set here is what onTabSelected later
     * reads back as currentTag.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(getResources().getString(tabTitleIds[position]))
                .setTag(tabTags[position]);
    }

    /**
     * Stores "HotCool" (analysisTabNames[0]) as the starting tag in the arguments. It also writes
     * it to AppState.activeTag right away, before the fragment is attached.
     */
    static AnalysisFragment newInstance() {
        Bundle bundle = new Bundle();
        String defaultTag = AppState.analysisTabNames[0];
        bundle.putString("currentTag", defaultTag);

        ScreenHelper.getInstance().setActiveTag(defaultTag);

        AnalysisFragment fragment = new AnalysisFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fragmentManager != null)
            fragmentManager = null;

        if (rootView != null)
            rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Child pages belong to the view being torn down, so they are removed here rather than in
        // onDestroy.
        removeFragments();

        if (binding != null) {
            binding = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // When prefs.isAppStartedOverHours(2) is true, the timestamp is set again with the same
        // argument used in onCreate, so the check starts over, and the visible page reloads its
        // data.
        if (prefs.isAppStartedOverHours(2)) {
            prefs.setLevelTimestamp(2);
            refreshCurrentFragment();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This assignment lets removeFragments work during onDestroyView.
        fragmentManager = getChildFragmentManager();

        // Uses the rootView stored in onCreateView, so that method must run first.
        ViewPager2 atabs = rootView.findViewById(R.id.analysis_viewpager);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(this);
        // Keeps one page on each side of the current page alive while it is off screen.
        atabs.setOffscreenPageLimit(1);
        atabs.setAdapter(tabAdapter);

        // double the touch slop of the pager's inner RecyclerView via reflection
        try {
            // Each private field is looked up by its declared name. Any exception, such as a
            // missing field or a wrong type, is swallowed and skips both the slop change and the
            // touch listener below.
            Field fld = ViewPager2.class.getDeclaredField("v");
            fld.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) fld.get(atabs);
            Field touchSlopField = RecyclerView.class.getDeclaredField("i0");
            touchSlopField.setAccessible(true);
            Object touchSlopObj = touchSlopField.get(recyclerView);
            if (touchSlopObj != null) {
                int touchSlop = (int) touchSlopObj;
                touchSlopField.set(recyclerView, touchSlop * 2);
            }
            if (recyclerView != null) {
                // Watches each gesture on the inner list and decides whether the outer shared
                // pager may take the swipe. It never consumes an event.
                RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {
                    int startX = 0, startY = 0;

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }

                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        boolean toLeft;
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = (int) e.getX();
                                startY = (int) e.getY();
                                AppState.analysisPager.setUserInputEnabled(false);
                                break;

                            case MotionEvent.ACTION_MOVE:
                                float distanceX = startX - e.getX();
                                float distanceY = startY - e.getY();
                                // toLeft means the finger has moved to a smaller x than where it
                                // went down.
                                toLeft = e.getX() < startX;

                                if (AppState.analysisPager == null)
                                    return false;

                                // a horizontal swipe enables the shared pager only past the first or last tab
                                if ((Math.abs(distanceY) - Math.abs(distanceX) <= 0)) {
                                    if (toLeft) {
                                        if (!(AppState.activeTag.equals("HotCool") || AppState.activeTag.equals("OddEven") || AppState.activeTag.equals("Color"))) {
                                            AppState.analysisPager.setUserInputEnabled(true);
                                            break;
                                        }
                                    } else {
                                        if (!(AppState.activeTag.equals("Combinations") || AppState.activeTag.equals("OddEven") || AppState.activeTag.equals("Color"))) {
                                            AppState.analysisPager.setUserInputEnabled(true);
                                            break;
                                        }
                                    }
                                }
                                AppState.analysisPager.setUserInputEnabled(false);
                                break;

                            // Lifting the finger resets the start point and always hands swiping
                            // back to the shared pager.
                            case MotionEvent.ACTION_UP:
                                startX = 0;
                                startY = 0;
                                AppState.analysisPager.setUserInputEnabled(true);
                                break;
                        }
                        // Returning false leaves the event for the RecyclerView to scroll
                        // normally.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    }
                };
                recyclerView.addOnItemTouchListener(itemTouchListener);
            }

        } catch (Exception e) {
        }


        LinearLayout linearLayout;
        TabLayout tabLayout = rootView.findViewById(R.id.analysis_tab);
        // The TabLayout's first child is the strip that holds the tab views. Giving it middle
        // dividers draws a 1×1 grey line between tabs, inset 20 px at top and bottom.
        linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable verticalDrawable = new GradientDrawable();
        verticalDrawable.setColor(getResources().getColor(R.color.AnalysisGrey));
        verticalDrawable.setSize(1, 1);
        linearLayout.setDividerDrawable(verticalDrawable);
        linearLayout.setDividerPadding(20);

        // Mediator attach calls configureTab for each adapter position, so titles and tags exist
        // before the selection listener is added.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, atabs, this::configureTab);
        mediator.attach();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        //Attach a listener to item selection events for a child
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override //Notified when a tab enters the selected state.
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Keeps currentTag in step with the visible tab for refreshCurrentFragment,
                    // and copies it to AppState.activeTag for the touch listener.
                    currentTag = (String) tab.getTag();
                    ScreenHelper.getInstance().setActiveTag(currentTag);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Finds the visible page by its position in tabTags and calls its reload method.
     */
    public void refreshCurrentFragment() {
        FragmentManager fm = getChildFragmentManager();
        int position = Arrays.asList(tabTags).indexOf(currentTag);
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default equals
        // the position. Example: "OddEven" gives index 1 and the tag "f1". An unknown tag gives
        // "f-1", which finds nothing.
        String tag = "f" + position;
        Fragment fragment = fm.findFragmentByTag(tag);

        if (fragment != null) {
            // "Combinations" has no case, so that page is never reloaded here.
            switch (currentTag) {
                case "HotCool":
                    HotCoolFragment myFragment = (HotCoolFragment) fragment;
                    myFragment.loadData();
                    break;

                case "OddEven":
                    OddEvenFragment myFragment2 = (OddEvenFragment) fragment;
                    myFragment2.loadXml();
                    break;

                case "Color":
                    HotColdFragment myFragment3 = (HotColdFragment) fragment;
                    myFragment3.fetchData();
                    break;

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // Restores the tag that newInstance stored, before any tab has been selected.
            currentTag = getArguments().getString("currentTag");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getInstance();
        // Sets the starting timestamp that onResume compares against.
        prefs.setLevelTimestamp(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AnalysisTabBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        return rootView;
    }
}
