// Stand-in for AndroidX AppCompatActivity on the framework Activity: hosts fragments (their
// lifecycle follows the activity's), wraps the framework action bar, and delivers results of
// activities started through registerForActivityResult to their callbacks.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * AndroidX's AppCompatActivity extends FragmentActivity; this stub extends the framework Activity
 * directly.
 */
public class AppCompatActivity extends Activity implements LifecycleOwner {
    private static final int FIRST_REQUEST_CODE = 0xA000;

    private final FragmentManager fragments = new FragmentManager(this, null);
    private final Lifecycle lifecycle = new Lifecycle(this);
    private final SparseArray<BiConsumer<Integer, Intent>> resultCallbacks = new SparseArray<>();
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.moveTo(Lifecycle.CREATED);
    }

    // Fragments added while the activity is being created get their views here, after
    // setContentView, as they do with AndroidX.
    @Override
    protected void onStart() {
        super.onStart();
        fragments.setState(FragmentManager.STARTED);
        lifecycle.moveTo(Lifecycle.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.setState(FragmentManager.RESUMED);
        lifecycle.moveTo(Lifecycle.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycle.moveTo(Lifecycle.STARTED);
        fragments.setState(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.moveTo(Lifecycle.CREATED);
        fragments.setState(FragmentManager.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.moveTo(Lifecycle.INITIALIZED);
        fragments.setState(FragmentManager.NONE);
        super.onDestroy();
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** The framework action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) actionBar = new ActionBar(getActionBar());
        return actionBar;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * AndroidX throws when a launcher is registered after the owner is STARTED and picks request
     * codes at random. This stub accepts registration at any time and numbers codes upward from
     * FIRST_REQUEST_CODE.
     */
    public ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultContracts.StartActivityForResult contract,
                                                                    Consumer<ActivityResult> callback) {
        int requestCode = FIRST_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.put(requestCode, (code, data) -> callback.accept(contract.parseResult(code, data)));
        return new ActivityResultLauncher<>(this, requestCode, contract::createIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> callback = resultCallbacks.get(requestCode);
        if (callback != null) callback.accept(resultCode, data);
        else super.onActivityResult(requestCode, resultCode, data);
    }
}
