/*
 * Opens the Charts main tab at index 3 and walks its four chart sub-tabs. Each page's
 * TouchImageView is checked by the colour of its bitmap's centre pixel. LottoServer.override
 * serves one chart file under another path, so the locale test proves which path the page fetched.
 * The zoom test sends real touch events through the activity and checks the swipe lock on both the
 * chart pager and AppState.analysisPager. openCharts sets activity and charts, and it must run
 * before showChart.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ortiz.touchview.TouchImageView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.latest.AppState;
import stubserver.LottoServer;

/** The Charts tab's four sub-tabs; the server stand-in's chart images are plain red, green, blue, orange. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreensTest {
    /**
     * Expected ARGB centre pixels of the four chart images, indexed by chart sub-tab.
     */
    private static final int[] COLOURS = {0xffdc2828, 0xff28a03c, 0xff2850c8, 0xfff09614};

    private MainActivity activity;
    private Fragment charts;

    @Test
    public void eachSubTabShowsItsChartInTheZoomableView() {
        openCharts(TestSupport.startMainOnline());
        for (int i = 0; i < 4; i++) {
            View page = showChart(i);
            // A hidden progress bar shows that loading has ended, not only that some drawable was
            // set.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
            assertEquals(COLOURS[i], centrePixel(page));
        }
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void savedLanguageTwGetsTheTwChart() throws Exception {
        // These bytes are served under the chart10_tw path, so a centre pixel of COLOURS[2] on the
        // first sub-tab shows that the zh-rTW locale made the page request the tw file.
        byte[] blue = Files.readAllBytes(Paths.get("stubs/stubserver/files/android/uklotto/xml/chart40_en.png"));
        openCharts(TestSupport.startMainOnline(
                () -> LottoServer.override("/android/uklotto/xml/chart10_tw.png", blue)));

        assertEquals(COLOURS[2], centrePixel(showChart(0)));
    }

    @Test
    public void leavingAZoomedChartResetsItAndGivesThePagersTheirSwipeBack() {
        openCharts(TestSupport.startMainOnline());
        TouchImageView image = showChart(0).findViewById(R.id.imgStatChart);
        ViewPager2 chartPager = charts.getView().findViewById(R.id.chartViewpager);

        // A double tap on the chart, through the window as a finger gives it.
        int[] at = new int[2];
        // Window coordinates are used because activity.dispatchTouchEvent delivers from the window
        // root, and the image sits below the tab bars.
        image.getLocationInWindow(at);
        float x = at[0] + image.getWidth() / 2f;
        float y = at[1] + image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, each held for 50 ms, form a double tap; that tap is
        // expected to give a zoom of exactly 2.0.
        for (int i = 0; i < 2; i++) {
            long down = t + i * 100;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(2.0f, image.getCurrentZoom(), 0f);
        // While the chart is zoomed, both pagers must have swiping turned off, or a drag meant to
        // pan the chart would turn pages.
        assertFalse(chartPager.isUserInputEnabled());
        assertFalse(AppState.analysisPager.isUserInputEnabled());

        // Leaving page 0 for sub-tab 1 must reset its image to zoom 1 and give swiping back to
        // both pagers.
        showChart(1);
        assertEquals(1.0f, image.getCurrentZoom(), 0f);
        assertTrue(chartPager.isUserInputEnabled());
        assertTrue(AppState.analysisPager.isUserInputEnabled());
    }

    private void openCharts(MainActivity started) {
        activity = started;
        // Main tab 3 is Charts; the fragment it returns holds the chart sub-tab pages in its child
        // fragment manager.
        charts = TestSupport.showTab(activity.getSupportFragmentManager(), activity.findViewById(R.id.main_tabs), 3);
    }

    /** Shows chart sub-tab i and waits for its image. */
    private View showChart(int i) {
        // Sub-tab pages live in the Charts fragment's child fragment manager, not in the
        // activity's manager.
        View page = TestSupport.showTab(charts.getChildFragmentManager(),
                (TabLayout) charts.getView().findViewById(R.id.chartTab), i).getView();
        TestSupport.waitFor(() -> ((TouchImageView) page.findViewById(R.id.imgStatChart)).getDrawable() != null);
        return page;
    }

    private static int centrePixel(View page) {
        TouchImageView image = page.findViewById(R.id.imgStatChart);
        // The cast expects a BitmapDrawable; any other drawable type fails the test with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
