/*
 * Checks the Latest page, main tab 0, which the activity shows at start: draw date, machine line,
 * prize table, both ball rows and the disclaimer are read straight from the views after the
 * download. LottoServer.override swaps current.xml or removes it, so the same page can show a
 * status-zero draw or a missing file. An offline start must show the no-internet dialog. A
 * lifecycle test checks that an ad arriving after the view is destroyed leaves no view behind.
 */
package net.gallatia.uklotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LottoServer;

/** The Latest tab as the app starts, with the server stand-in's current.xml. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LatestScreenTest {
    private static final String CURRENT = "/android/uklotto/xml/current.xml";

    @Test
    public void showsLastDrawWithPrizesNumberedBallsAndDisclaimer() {
        View page = latest(TestSupport.startMainOnline());
        // A filled draw date is the sign that parsing and layout have finished.
        TestSupport.waitFor(() -> text(page, R.id.tvDrawDate).length() > 0);

        assertEquals("2026-03-11", text(page, R.id.tvDrawDate));
        assertEquals("Ball set 7, machine Arthur", text(page, R.id.tvDrawMachine));
        // Each row's cells are joined with "|" by rowText, and the first row holds the headers.
        String[] rows = {"Match|Prize|Winners", "Match 6|7,412,345|1", "Match 5 + Bonus|1,000,000|3",
                "Match 5|1,750|142", "Match 4|140|8,321", "Match 3|30|152,004", "Match 2|Lucky Dip|1,204,561"};
        TableLayout table = page.findViewById(R.id.prizeTable);
        assertEquals(rows.length, table.getChildCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], rowText(table.getChildAt(i)));

        // 3 14 15 24 46 57 + 22 and 18 42 43 53 55 58 + 22: each number is drawn on its ball.
        ViewGroup main = (ViewGroup) ((ViewGroup) page.findViewById(R.id.mainNumbersLayout)).getChildAt(0);
        ViewGroup second = (ViewGroup) ((ViewGroup) page.findViewById(R.id.bonusNumbersLayout)).getChildAt(0);
        assertEquals("+", ((TextView) main.getChildAt(6)).getText().toString());
        assertEquals("+", ((TextView) second.getChildAt(6)).getText().toString());
        assertEquals(8, second.getChildCount());
        // sameAs compares the bitmaps pixel by pixel: both rows have bonus 22, so those images
        // match, while main balls 14 and 15 differ because each number is drawn on its ball.
        assertTrue(ball(main, 7).sameAs(ball(second, 7)));
        assertFalse(ball(main, 1).sameAs(ball(main, 2)));

        String disclaimer = text(page, R.id.tvDisclaimer);
        assertTrue(disclaimer.startsWith("Results are for information only;"));
        // The disclaimer must end with the version string from MyApp.getAppVersionInfo.
        assertTrue(disclaimer.endsWith("Version " + MyApp.getInstance().getAppVersionInfo()));
    }

    @Test
    public void drawWithStatusZeroShowsPrizesNotYetAvailable() throws Exception {
        byte[] status0 = Files.readAllBytes(
                Paths.get("stubs/stubserver/files/android/uklotto/xml/current_status0.xml"));
        // The override is passed to startMainOnline, so the status-zero file is in place for the
        // page's first download.
        View page = latest(TestSupport.startMainOnline(() -> LottoServer.override(CURRENT, status0)));
        TestSupport.waitFor(() -> text(page, R.id.tvDrawDate).length() > 0);

        TableLayout table = page.findViewById(R.id.prizeTable);
        assertEquals(7, table.getChildCount());
        // With status zero, the prize and winner cells are empty; the Match 4 row holds only two
        // cells, the second carrying the not-yet-available message.
        assertEquals("Match 6||", rowText(table.getChildAt(1)));
        assertEquals("Match 4|Prize details are not yet available", rowText(table.getChildAt(4)));
        assertEquals("Match 2||", rowText(table.getChildAt(6)));
    }

    @Test
    public void withoutNetworkShowsNoInternetAndDownloadsNothing() {
        MainActivity activity = TestSupport.startMain();
        View page = latest(activity);
        // idle lets the network check run and the dialog appear.
        TestSupport.idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.err_no_internet), shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        // An empty prize table shows that nothing was downloaded or parsed.
        assertEquals(0, ((TableLayout) page.findViewById(R.id.prizeTable)).getChildCount());
    }

    @Test
    public void missingFileShowsNoDataMessage() {
        // A null override makes current.xml missing; the page must show the "No data found" toast
        // and leave the draw date empty.
        View page = latest(TestSupport.startMainOnline(() -> LottoServer.override(CURRENT, null)));
        // Waiting until the progress bar is no longer VISIBLE means the failed load has finished.
        TestSupport.waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);

        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.tvDrawDate));
    }

    @Test
    public void nativeAdArrivingAfterTheViewIsGoneIsNotShown() {
        // The flag is written before the activity starts, so the page can read it when it is first
        // created.
        MyApp.getInstance().getPrefs().edit().putBoolean("latest", true).commit();
        MainActivity activity = TestSupport.startMain();
        FragmentManager pages = activity.getSupportFragmentManager();
        Fragment latest = pages.findFragmentByTag("f0");

        // The view is made anew and its ad requested; the view then goes (the page stays attached,
        // as on the back stack) before the ad comes.
        pages.setMaxState(latest, FragmentManager.CREATED);
        pages.setMaxState(latest, FragmentManager.RESUMED);
        // The teardown is posted to the main looper, so it runs after the work the rebuilt view
        // has already queued; idle then runs both.
        new Handler(Looper.getMainLooper()).post(() -> pages.setMaxState(latest, FragmentManager.CREATED));
        TestSupport.idle();
        // A null view shows that the late ad did not rebuild the page's view.
        assertNull(latest.getView());
    }

    private static View latest(MainActivity activity) {
        // The adapter tag "f0" is the Latest page at position 0.
        return activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String rowText(View row) {
        ViewGroup group = (ViewGroup) row;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // There is no separator before the first cell; every child in the row must be a
            // TextView, or the cast fails.
            sb.append(i > 0 ? "|" : "").append(((TextView) group.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static Bitmap ball(ViewGroup row, int index) {
        // The cast expects a BitmapDrawable; any other drawable type fails the test with a
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) row.getChildAt(index)).getDrawable()).getBitmap();
    }
}
