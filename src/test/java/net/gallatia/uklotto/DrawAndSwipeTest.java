/*
 * Drives the DrawFragment on main tab 4, and the sharing of swipes between the main ViewPager2 and
 * the inner Analysis and Charts pagers. Drawn numbers are read back by reflection: the fragment's
 * private ballCache maps number strings to drawables, and each ball ImageView's drawable is
 * matched against it by identity. swipe sends a full down, move and up gesture into the decor
 * view, so the real touch dispatch chain decides which pager moves. Every test starts offline with
 * TestSupport.startMain.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ortiz.touchview.TouchImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.latest.DrawFragment;
import app.latest.DrawableCache;

/** The random draw page, and how swipes are shared between the main pager and the inner pagers. */
@RunWith(RobolectricTestRunner.class)
public class DrawAndSwipeTest {
    /**
     * Seven ball views in display order, six main numbers then the bonus; shownNumbers relies on
     * this order.
     */
    private static final int[] BALLS = {R.id.imDrawBall1, R.id.imDrawBall2, R.id.imDrawBall3,
            R.id.imDrawBall4, R.id.imDrawBall5, R.id.imDrawBall6, R.id.imDrawBall7};

    @Test
    public void drawShowsSixSortedNumbersAndABonusAnewAfterToggleAndPull() {
        MainActivity activity = TestSupport.startMain();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(4).select();
        TestSupport.idle();
        // ViewPager2's fragment adapter tags each page with "f" and its position, so "f4" is the
        // Draw page.
        DrawFragment draw = (DrawFragment) activity.getSupportFragmentManager().findFragmentByTag("f4");
        List<Integer> first = shownNumbers(draw);

        View toggle = activity.findViewById(R.id.toggleDraw);
        // The first click starts the spin: each ball loses its image and shows a running
        // AnimationDrawable background.
        toggle.performClick();
        for (int id : BALLS) {
            ImageView ball = activity.findViewById(id);
            assertNull(ball.getDrawable());
            assertTrue(((AnimationDrawable) ball.getBackground()).isRunning());
        }
        // The second click stops the spin and clears every background; a fresh set of numbers is
        // expected, different from the first.
        toggle.performClick();
        for (int id : BALLS) assertNull(activity.findViewById(id).getBackground());
        List<Integer> second = shownNumbers(draw);
        assertNotEquals(first, second);

        // Ten downward steps of 20 pixels on the refresh layout make a pull-to-refresh, which
        // draws again.
        swipe(activity, draw.getView().findViewById(R.id.refreshLayout), 0, 20);
        assertNotEquals(second, shownNumbers(draw));
        // Each new set of spinning balls replaces the last.
        assertEquals(7, ((List<?>) field(draw, "ballAnimations")).size());
    }

    @Test
    public void drawViewMadeAnewShowsBallsAndANativeAdArrivingAfterItIsGoneIsNotShown() {
        MyApp.getInstance().getPrefs().edit().putBoolean("draw", true).commit();
        MainActivity activity = TestSupport.startMain();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(4).select();
        TestSupport.idle();
        FragmentManager pages = activity.getSupportFragmentManager();
        DrawFragment draw = (DrawFragment) pages.findFragmentByTag("f4");

        // The view is destroyed while the page stays attached, as on the back stack, then made anew.
        pages.setMaxState(draw, FragmentManager.CREATED);
        pages.setMaxState(draw, FragmentManager.RESUMED);
        // shownNumbers checks that the rebuilt view shows a complete and valid draw, not an empty
        // one.
        shownNumbers(draw);

        // The new view's ad request has been sent when the view goes again; the ad comes after.
        new Handler(Looper.getMainLooper()).post(() -> pages.setMaxState(draw, FragmentManager.CREATED));
        // idle runs the posted teardown and any ad callback that follows it; the view must still
        // be null afterwards, so a late ad neither rebuilds nor fills a view.
        TestSupport.idle();
        assertNull(draw.getView());
    }

    @Test
    public void swipeOnMiddleAnalysisTabStaysInsideAndOnLastTurnsMainPager() {
        MainActivity activity = TestSupport.startMain();
        ViewPager2 main = activity.findViewById(R.id.view_pager);
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        TestSupport.idle();
        ((TabLayout) activity.findViewById(R.id.analysis_tab)).getTabAt(2).select();
        ViewPager2 analysis = activity.findViewById(R.id.analysis_viewpager);

        // Ten moves of -20 pixels make a 200-pixel leftward swipe; on analysis sub-tab 2 it moves
        // only the inner pager, to 3, while the main pager stays on 2.
        swipe(activity, analysis, -20, 0);
        assertEquals(3, analysis.getCurrentItem());
        assertEquals(2, main.getCurrentItem());

        // From inner page 3 the same swipe is passed on to the main pager, which turns to Charts
        // at index 3.
        swipe(activity, analysis, -20, 0);
        assertEquals(3, main.getCurrentItem());
    }

    @Test
    public void zoomedChartDoesNotTurnPages() {
        MainActivity activity = TestSupport.startMain();
        ViewPager2 main = activity.findViewById(R.id.view_pager);
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(3).select();
        TestSupport.idle();
        ViewPager2 charts = activity.findViewById(R.id.chartViewpager);
        // Chart pages are children of the Charts page "f3", and the first of them is tagged "f0".
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("f3")
                .getChildFragmentManager().findFragmentByTag("f0");
        TouchImageView chart = first.getView().findViewById(R.id.imgStatChart);

        // At zoom 2 a swipe must turn neither the chart pager nor the main pager.
        chart.setZoom(2f);
        swipe(activity, charts, -20, 0);
        assertEquals(0, charts.getCurrentItem());
        assertEquals(3, main.getCurrentItem());

        // Back at zoom 1, the same swipe turns only the chart pager, to page 1.
        chart.setZoom(1f);
        swipe(activity, charts, -20, 0);
        assertEquals(1, charts.getCurrentItem());
        assertEquals(3, main.getCurrentItem());
    }

    /**
     * Reads a private DrawFragment field by name; a missing field makes the test fail with an
     * AssertionError.
     */
    private static Object field(DrawFragment draw, String name) {
        try {
            Field field = DrawFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(draw);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The numbers on the seven balls, read by matching each ball's image in the page's cache. */
    private static List<Integer> shownNumbers(DrawFragment draw) {
        // The identity match works only because the page takes its ball drawables from this cache;
        // a drawable made anywhere else would match no number.
        DrawableCache cache = (DrawableCache) field(draw, "ballCache");
        List<Integer> numbers = new ArrayList<>();
        for (int id : BALLS) {
            Object shown = ((ImageView) draw.getView().findViewById(id)).getDrawable();
            // Every number from 1 to 59 is tried; a ball that matches none adds nothing, and the
            // size check below then fails.
            for (int n = 1; n <= 59; n++) {
                if (cache.get(Integer.toString(n)) == shown) numbers.add(n);
            }
        }
        assertEquals(7, numbers.size());
        // The six main numbers must be strictly ascending, and therefore distinct, and the bonus
        // must not be among them; for example, 3 14 15 24 46 57 + 22 passes.
        for (int i = 1; i < 6; i++) assertTrue(numbers.get(i - 1) < numbers.get(i));
        // Only the first and sixth numbers are range-checked, because ascending order covers the
        // four between them.
        assertTrue(numbers.get(0) >= 1 && numbers.get(5) <= 59);
        assertTrue(!numbers.subList(0, 6).contains(numbers.get(6)));
        return numbers;
    }

    /** A finger on the middle of the view moving ten steps of (dx, dy), then lifted. */
    private static void swipe(Activity activity, View on, int dx, int dy) {
        int[] xy = new int[2];
        on.getLocationInWindow(xy);
        float x = xy[0] + on.getWidth() / 2f;
        // The touch point is centred across the view but placed a quarter of the way down it.
        float y = xy[1] + on.getHeight() / 4f;
        // Events enter through the decor view, so each parent pager and its children get the
        // chance to intercept them, as they would with a real finger.
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy, 0));
        }
        // UP lands on the last move point; idle then lets scrolls and page settling finish before
        // the caller asserts.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 10 * dx, y + 10 * dy, 0));
        TestSupport.idle();
    }
}
