/*
 * Opens the History main tab at index 1 and checks the table built from LottoServer's history
 * file: one row per draw, holding a date TextView and a row of ball images. The helpers walk fixed
 * child positions inside each row, so any change to the row structure breaks them. The tests cover
 * the sort preference, the drawn-order spinner and its saved choice, pull-to-refresh against a
 * swapped file, and rebuilding the view.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LottoServer;

/** The History tab with the server stand-in's history files (10 draws, 20 with history200). */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    @Test
    public void showsTitleAndOneRowPerDrawWithWeekdayAndBalls() {
        View page = history(TestSupport.startMainOnline());

        assertEquals("Last 10 draws", title(page));
        TableLayout table = page.findViewById(R.id.historyTable);
        assertEquals(10, table.getChildCount());
        // Ascending order is the default, so the oldest draw is row 0 and the newest is row 9.
        assertEquals("2026-02-07 (Sat)", date(table, 0));
        assertEquals("2026-03-11 (Wed)", date(table, 9));
        // 21 22 23 33 40 59 + 34, and 18 21 22 25 30 34 + 33: one ball image per number.
        ViewGroup first = balls(table, 0);
        // Eight children: six balls, a "+" TextView at index 6, and the bonus ball at index 7.
        assertEquals(8, first.getChildCount());
        assertEquals("+", ((TextView) first.getChildAt(6)).getText().toString());
        // The same drawable instance appears for the same number in different rows: 21 sits at
        // index 0 of row 0 and at index 1 of row 2, and 34 is the bonus of row 0 and index 5 of
        // row 2.
        assertSame(ball(first, 0), ball(balls(table, 2), 1));
        assertSame(ball(first, 7), ball(balls(table, 2), 5));
    }

    @Test
    public void notSortedAscendingShowsNewestFirst() {
        // The preference is written before startup, so the page reads it when it first builds the
        // table.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SORTED_BY_ASCENDING", false).commit();
        TableLayout table = history(TestSupport.startMainOnline()).findViewById(R.id.historyTable);

        assertEquals("2026-03-11 (Wed)", date(table, 0));
        assertEquals("2026-02-07 (Sat)", date(table, 9));
    }

    @Test
    public void spinnerSwitchesToDrawOrderAndKeepsTheChoice() {
        View page = history(TestSupport.startMainOnline());
        TableLayout table = page.findViewById(R.id.historyTable);
        ViewGroup sorted = balls(table, 0);

        ((Spinner) page.findViewById(R.id.spinnerDrawOrder)).setSelection(1);
        // The selection change rebuilds the rows, so a new ViewGroup at row 0 shows that the
        // redraw has happened.
        TestSupport.waitFor(() -> balls(table, 0) != sorted);

        // Drawn as 22 40 33 23 21 59 + 34.
        ViewGroup drawn = balls(table, 0);
        // order[i] is the sorted index of the i-th drawn ball: 22 is sorted index 1, 40 is 4, 33
        // is 3, 23 is 2, 21 is 0 and 59 is 5; index 6 is the "+" text and is skipped, and the
        // bonus stays at 7.
        int[] order = {1, 4, 3, 2, 0, 5, 6, 7};
        for (int i = 0; i < 8; i++) {
            if (i != 6) assertSame(ball(sorted, order[i]), ball(drawn, i));
        }
        // The choice must be kept under "InDrawOrder" in the app's preferences.
        assertTrue(MyApp.getInstance().getPrefs().getBoolean("InDrawOrder", false));
    }

    @Test
    public void pullDownReloads() throws Exception {
        View page = history(TestSupport.startMainOnline());
        // After the first load, requests for history100.xml get the 20-draw file, so only a reload
        // can change the title and the row count.
        LottoServer.override("/android/uklotto/xml/history100.xml",
                Files.readAllBytes(Paths.get("stubs/stubserver/files/android/uklotto/xml/history200.xml")));

        View refresh = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 300 on the refresh layout is a pull-down that starts a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));

        // The title changing to 20 draws is the sign that the reload has finished.
        TestSupport.waitFor(() -> title(page).equals("Last 20 draws"));
        assertEquals(20, ((TableLayout) page.findViewById(R.id.historyTable)).getChildCount());
    }

    @Test
    public void viewMadeAnewShowsBallImagesAgain() {
        MainActivity activity = TestSupport.startMainOnline();
        history(activity);
        FragmentManager pages = activity.getSupportFragmentManager();
        Fragment page = pages.findFragmentByTag("f1");

        // As on return from the back stack: the view goes while the page stays attached.
        pages.setMaxState(page, FragmentManager.CREATED);
        pages.setMaxState(page, FragmentManager.RESUMED);
        // The view is fetched again after the restore, because the old view was destroyed.
        TableLayout table = page.getView().findViewById(R.id.historyTable);
        TestSupport.waitFor(() -> table.getChildCount() > 0);
        for (int i = 0; i < 8; i++) {
            // Every ball must have an image again in the rebuilt view; index 6 is the "+" text.
            if (i != 6) assertNotNull(ball(balls(table, 0), i));
        }
    }

    /** Opens the History tab and waits for its table. */
    private static View history(MainActivity activity) {
        View page = TestSupport.showTab(activity.getSupportFragmentManager(),
                activity.findViewById(R.id.main_tabs), 1).getView();
        // A table with at least one row means the download and the table build have both
        // completed.
        TestSupport.waitFor(() -> ((TableLayout) page.findViewById(R.id.historyTable)).getChildCount() > 0);
        return page;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.tvHistoryTitle)).getText().toString();
    }

    private static String date(TableLayout table, int row) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    private static ViewGroup balls(TableLayout table, int row) {
        // Child 1 of a row is a container whose first child holds the ball views.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(row)).getChildAt(1)).getChildAt(0);
    }

    private static Drawable ball(ViewGroup balls, int index) {
        return ((ImageView) balls.getChildAt(index)).getDrawable();
    }
}
