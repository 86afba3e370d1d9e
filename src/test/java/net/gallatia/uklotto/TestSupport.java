/*
 * Shared helpers for the Robolectric tests that run the whole app. clear runs before every start:
 * it sets the static singletons and flags back by reflection, then starts and resets LottoServer.
 * Network arrival and the passing of time are driven by hand. reportNetwork calls the callbacks
 * registered so far, and idle advances the main looper by 50 ms. waitFor alternates idling with
 * real sleeps, so that work done on other threads can finish.
 */
package net.gallatia.uklotto;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.latest.AppState;
import app.latest.RewardedAdManager;
import stubserver.LottoServer;

/**
 * Shared steps of the tests that run the whole app: a fresh start of MainActivity with the server
 * stand-in running, the system's part of reporting the network, and waiting for downloads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Clears the singletons and flags that a previous test in the same sandbox left behind, then
     * starts MainActivity as the launcher does.
     */
    public static MainActivity startMain() {
        // clear has to come first, or onCreate would pick up the previous test's AdController and
        // AppState flags.
        clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * As startMain, but the system reports the network as soon as MainActivity has registered its
     * callback, so the pages load at once; serverSetUp runs first, after the server's reset.
     */
    public static MainActivity startMainOnline(Runnable serverSetUp) {
        clear();
        serverSetUp.run();
        // Only create runs before reportNetwork, so callbacks registered in onCreate get
        // onAvailable before start and resume. The calls after it repeat what setup() does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        reportNetwork(controller.get());
        return controller.start().postCreate(null).resume().visible().get();
    }

    public static MainActivity startMainOnline() {
        return startMainOnline(() -> { });
    }

    private static void clear() {
        // Fields are looked up by name, so renaming any of them makes every start fail with an
        // AssertionError.
        resetStatic(AdController.class, "instance", null);
        resetStatic(RewardedAdManager.class, "instance", null);
        resetStatic(AppOpenManager.class, "isShowingAd", false);
        AppState.isReady = false;
        AppState.optionsMenu = null;
        LottoServer.start();
        LottoServer.reset();
    }

    /** Taps the tab at position and returns the page it shows (the pager tags it "f" + position). */
    public static Fragment showTab(FragmentManager pages, TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        idle();
        return pages.findFragmentByTag("f" + position);
    }

    /** Does the system's part: tells every registered network callback that a network is up. */
    public static void reportNetwork(android.content.Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Only callbacks registered by now are told. One registered later sees no network until
        // this is called again.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    /** Runs the main looper until the condition holds, giving download threads time; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // There are at most 200 rounds, each a 50 ms looper advance plus a 50 ms real sleep, so 10
        // s of sleep at most. The condition is checked before each round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        // A last idle and check lets a condition met during the final sleep still pass.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    public static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due, including posts
        // delayed by up to 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Sets a static field, private or not, to value. A missing field, or a final one that
     * reflection refuses to set, fails the test with an AssertionError.
     */
    public static void resetStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
