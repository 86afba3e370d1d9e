/*
 * Opens each Analysis sub-tab of MainActivity in turn against the LottoServer data and checks what
 * each page draws. The pages are the hot/cool ball grid, the odd/even tables, the six colour
 * tables with their legend, and the top combinations. Pages fill from a download, so every test
 * first waits for its table to gain rows. One test drives a colour page by hand, joining its
 * private download thread to time overlapping refreshes and a result that arrives after the view
 * is gone. Small helpers walk view trees by child index and read text and colours.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.latest.HotColdFragment;

/** The four Analysis sub-tabs with the server stand-in's hotcool_100, oddeven_100 and comb2 files. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisScreensTest {

    @Test
    public void hotCoolShowsBallGridCountsHighlightsAndAverages() {
        View page = analysis(0);
        TableLayout grid = page.findViewById(R.id.statTable);
        TestSupport.waitFor(() -> grid.getChildCount() > 0);

        // 59 balls, 7 a row, each row of balls over its row of counts.
        assertEquals(18, grid.getChildCount());
        // 59 = 8 × 7 + 3, so the last count row holds 3 cells.
        assertEquals(3, child(grid, 17).getChildCount());
        // Row 1 is the first count row; its first cell holds ball 1's times drawn and its draws
        // since last drawn.
        TextView open1 = (TextView) child(grid, 1, 0).getChildAt(0);
        TextView unopen1 = (TextView) child(grid, 1, 0).getChildAt(1);
        assertEquals("14", open1.getText().toString());
        assertEquals("13", unopen1.getText().toString());
        assertEquals(Color.WHITE, open1.getCurrentTextColor());
        assertEquals(page.getContext().getColor(R.color.blueTextColor), unopen1.getCurrentTextColor());
        // Ball 3 has not been missed (unopen 0): its cell is framed.
        assertEquals(R.drawable.round_border_filled, shadowOf(child(grid, 0, 2).getBackground()).getCreatedFromResId());
        // Ball 2's cell has no background at all.
        assertNull(child(grid, 0, 1).getBackground());
        assertEquals("Average times drawn in the last 100 draws: 10", text(page, R.id.tvAvgOpen));
        assertEquals("Average draws since last drawn (last 100 draws): 10", text(page, R.id.tvAvgUnopen));
    }

    @Test
    public void oddEvenShowsBallsAndStatisticsPerCombination() {
        View page = analysis(1);
        TableLayout table = page.findViewById(R.id.oddevenTable);
        TestSupport.waitFor(() -> table.getChildCount() > 0);

        // There are 7 odd/even combinations of six balls, each taking 5 rows.
        assertEquals(7 * 5, table.getChildCount());
        // Each block opens with a row of six balls.
        assertEquals(6, child(table, 0).getChildCount());
        assertEquals("Share of draws|1.05%", rowText(child(table, 1)));
        assertEquals("Actual draws|0", rowText(child(table, 3)));
        assertEquals("Last drawn|Not drawn yet", rowText(child(table, 4)));
        // Row 9 is the second block's last row: 5 + 4.
        assertEquals("Last drawn|16", rowText(child(table, 9)));
        // 3|3 was the last draw's combination (last drawn 0).
        assertEquals(page.getContext().getColor(R.color.curBallColor), colour(child(table, 15)));
        assertEquals(page.getContext().getColor(R.color.AnalysisGrey), colour(child(table, 10)));
    }

    @Test
    public void colourShowsSixTablesAndLegendTotals() {
        View page = analysis(2);
        TableLayout legend = page.findViewById(R.id.tableLegend);
        TestSupport.waitFor(() -> legend.getChildCount() > 0);

        int[] tables = {R.id.whiteTable, R.id.blueTable, R.id.pinkTable, R.id.greenTable, R.id.yellowTable,
                R.id.purpleTable};
        // White holds balls 1 to 9 and the others ten each, 59 in all.
        int[] sizes = {9, 10, 10, 10, 10, 10};
        String[] totals = {"87", "107", "99", "109", "100", "98"};
        for (int i = 0; i < 6; i++) {
            ViewGroup table = page.findViewById(tables[i]);
            // Each colour table spreads its balls over two rows.
            assertEquals(sizes[i], child(table, 0).getChildCount() + child(table, 1).getChildCount());
            // Each legend cell's second child holds that colour's total.
            assertEquals(totals[i], ((TextView) child(legend, 0, i).getChildAt(1)).getText().toString());
        }
        // Ball 10 first in the blue table, drawn 11 times; ball 1 (hot) drawn 14 times.
        TextView ten = (TextView) child(page.findViewById(R.id.blueTable), 0, 0, 1).getChildAt(0);
        assertEquals("11", ten.getText().toString());
        TextView hot = (TextView) child(page.findViewById(R.id.whiteTable), 0, 0, 1).getChildAt(0);
        assertEquals("14", hot.getText().toString());
        // A hot ball's count is drawn in white.
        assertEquals(Color.WHITE, hot.getCurrentTextColor());
        // The legend is laid out across a phone-sized page, not at zero width.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertTrue(legend.getWidth() > 0);
    }

    @Test
    public void colourCountsOverlappingRefreshesOnceAndDropsAResultAfterTheViewIsGone() throws Exception {
        MainActivity activity = TestSupport.startMainOnline();
        Fragment analysis = TestSupport.showTab(activity.getSupportFragmentManager(),
                activity.findViewById(R.id.main_tabs), 2);
        FragmentManager subPages = analysis.getChildFragmentManager();
        HotColdFragment colour = (HotColdFragment) TestSupport.showTab(subPages,
                analysis.getView().findViewById(R.id.analysis_tab), 2);
        TableLayout legend = colour.getView().findViewById(R.id.tableLegend);
        TestSupport.waitFor(() -> legend.getChildCount() > 0);

        // A second refresh starts before the first one's result is drawn.
        colour.fetchData();
        downloaded(colour);
        // The second fetchData starts while the first result is still pending.
        colour.fetchData();
        downloaded(colour);
        TestSupport.idle();
        // With both pending results drawn, the white total is still 87, not doubled to 174.
        assertEquals("87", ((TextView) child(legend, 0, 0).getChildAt(1)).getText().toString());

        // The result comes after the view went, the page still attached.
        colour.fetchData();
        downloaded(colour);
        // CREATED destroys the page's view but keeps the fragment attached, so the pending result
        // meets a null view.
        subPages.setMaxState(colour, FragmentManager.CREATED);
        TestSupport.idle();
        // The late result must be dropped without an exception for the test to pass.
        assertNull(colour.getView());
    }

    @Test
    public void combinationsShowTitlePairRowsAndFlaggedPair() {
        View page = analysis(3);
        TableLayout table = page.findViewById(R.id.combinationTable);
        TestSupport.waitFor(() -> table.getChildCount() > 0);

        assertEquals("Top 4 combinations", text(page, R.id.lblCombinationTitle));
        // One header row and one row per combination.
        assertEquals(1 + 4, table.getChildCount());
        assertEquals("Times|Numbers drawn together", rowText(child(table, 0)));
        // Row 1's first cell holds the times drawn.
        assertEquals("6", ((TextView) child(table, 1).getChildAt(0)).getText().toString());
        // Walking into row 1's pair cell reaches its first pair, which holds two balls.
        assertEquals(2, child(table, 1, 1, 0, 0).getChildCount());
        // Row "3": six pairs in rows of three, the first (15|57) flagged.
        ViewGroup pairs = child(table, 4, 1);
        assertEquals(2, pairs.getChildCount());
        assertEquals(R.drawable.round_border_filled,
                shadowOf(child(pairs, 0, 0).getBackground()).getCreatedFromResId());
        // The flagged pair gets its own background, unlike its neighbour.
        assertNotSame(child(pairs, 0, 0).getBackground(), child(pairs, 0, 1).getBackground());
        // Unflagged pairs share a single background object, even across table rows.
        assertSame(child(pairs, 0, 1).getBackground(), child(table, 1, 1, 0, 0).getBackground());
    }

    /** Opens the Analysis tab, then its sub-tab, and returns that page's view. */
    private static View analysis(int subTab) {
        MainActivity activity = TestSupport.startMainOnline();
        Fragment analysis = TestSupport.showTab(activity.getSupportFragmentManager(),
                activity.findViewById(R.id.main_tabs), 2);
        // The sub-tabs live in the Analysis fragment's child fragment manager, not the activity's.
        return TestSupport.showTab(analysis.getChildFragmentManager(),
                analysis.getView().findViewById(R.id.analysis_tab), subTab).getView();
    }

    /** Waits for the page's download thread to end; its result then waits on the main thread. */
    private static void downloaded(HotColdFragment page) throws Exception {
        // downloadThread is private, so it is read by reflection; the join gives up after ten
        // seconds and the test then carries on.
        Field thread = HotColdFragment.class.getDeclaredField("downloadThread");
        thread.setAccessible(true);
        ((Thread) thread.get(page)).join(10_000);
    }

    private static ViewGroup child(View view, int... path) {
        // Each index picks a child of the view reached so far: child(grid, 1, 0) is
        // grid.getChildAt(1).getChildAt(0), and an empty path returns the view itself.
        for (int index : path) view = ((ViewGroup) view).getChildAt(index);
        return (ViewGroup) view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String rowText(ViewGroup row) {
        // Joins a row's first two cells with a bar, as in Actual draws|0.
        return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText();
    }

    private static int colour(View view) {
        // Only a plain colour background can be read this way; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
