/*
 * Holds process-wide static flags and shared references that the fragments read and write
 * directly. Nothing here synchronises access, and the analysis tab tags follow the same order as
 * AnalysisFragment's tabs.
 */
package app.latest;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

public class AppState {
    public static boolean isReady = false;
    public static boolean hasInternet = false;
    public static boolean debugMode = false;
    public static boolean isRewardedAdLoaded = false;

    public static final String[] mainTabNames = {"LATEST", "HISTORY", "ANALYSIS", "CHART", "DRAW"};
    public final static String[] chartPeriods = new String[]{"10","20","40", "100"};
    public final static String[] analysisTabNames = new String[]{"HotCool", "OddEven", "Color", "Combinations"};

    /**
     * Shared pager whose swiping AnalysisFragment and ChartFragment both toggle. They call it
     * without always checking for null.
     */
    public static ViewPager2 analysisPager = null;

    public static Menu optionsMenu = null;
    public static boolean menuVisible = false;
    // active analysis tab, updated when a tab is selected
    public static String activeTag;
    public static String lastTag;
    public static String pendingTag;

}
