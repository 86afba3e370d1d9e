/*
 * Shows one chart image for a period key ("10", "20", …) inside a chart pager. Picasso loads it,
 * resized to screen width, into a Target field. onCreate reads the key and app objects.
 * onViewCreated wires pull-to-refresh, a zoom-aware touch handler and a banner ad, then calls
 * refreshChart. The touch handler and onPause toggle swiping on the enclosing ViewPager2, so a
 * zoomed image can be panned without changing pages. The lifecycle methods release the ad, image
 * and target in step with view and fragment teardown.
 */
package app.latest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.Arrays;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;
import ui.binding.ChartBinding;

public class ChartFragment extends Fragment{

    private ChartBinding binding;
    private View rootView;
    private static final String TAG = ChartFragment.class.getName();
    private final boolean debug = AppState.debugMode;

    private MyApp app;
    private SharedPreferences prefs;
    private Activity activity;
    private AdView adView;
    /**
     * Period key from the arguments. It is part of the image URL, and refreshChart defaults it to
     * "10".
     */
    private String tabKey;
    private ViewPager2 chartPager;
    private float zoomLevel;

    /**
     * Picasso holds a Target only by weak reference, so this field keeps the callback alive until
     * the load ends. onDestroy also uses it to cancel the request.
     */
    private Target picassoTarget;
    private int targetWidth;

    public ChartFragment(){
        // Required empty public constructor
    }

    public static ChartFragment newInstance (String tabKey) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tabKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Walks up parent views until it finds a ViewPager2, or returns null at the root. It needs
     * rootView to be non-null.
     */
    private ViewPager2 findChartPager(){
        View parent = rootView;
        // Traverse up the view hierarchy to find the enclosing ViewPager2
        do {
            parent = (View)parent.getParent();
        } while(parent != null && !(parent instanceof ViewPager2));

        return parent != null ? (ViewPager2) parent : null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (debug)
            Log.d(TAG, "onDestroy");

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (picassoTarget != null) {
            if (debug)
                Log.d(TAG, tabKey + ":mPicassoBackgroundTarget is NOT NULL");

            // Calling the failure callback hides the progress bar and recycles the bitmap the
            // target kept, before the pending request is cancelled.
            picassoTarget.onBitmapFailed(null,null);
            Picasso.get().cancelRequest(picassoTarget);
        }

        if (rootView != null)
            rootView = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (debug)
            Log.d(TAG, "onDestroyView");

        if (adView != null)
            adView.removeAllViews();

        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            // Clearing the drawable, resource and background drops the view's hold on the last
            // loaded bitmap.
            binding.chartImage.setImageDrawable(null);
            binding.chartImage.setImageResource(0);
            binding.chartImage.setBackground(null);

            binding = null;
        }

        if (rootView != null)
            rootView = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (debug)
            Log.d(TAG, "onDetach");

        activity = null;
    }

    @Override
    public void onPause(){
        super.onPause();

        if (debug)
            Log.d(TAG, "onPause");

        // Reads binding directly, so it relies on onPause running before onDestroyView clears the
        // binding.
        zoomLevel = binding.chartImage.getCurrentZoom();
        if (debug)
            Log.d(TAG, "onPause:" + tabKey + ":fZoom:" + zoomLevel);

        // A zoomed image leaves paging disabled, so the zoom is reset and both pagers are
        // re-enabled before the page goes off screen.
        if (zoomLevel != 1.0f) {
            if (debug)
                Log.d(TAG, tabKey + ":trying to reset fZoom 1.0f");

            binding.chartImage.setZoom(1.0f);

            ViewPager2 chartViewPager = findChartPager();
            if (chartViewPager != null)
                chartViewPager.setUserInputEnabled(true);
            else {
                if (debug)
                    Log.d(TAG, "chartViewPager is NULL");
            }

            AppState.analysisPager.setUserInputEnabled(true);
        }

        if (adView != null)
            adView.pause();

    }

    @Override
    public void onResume(){
        super.onResume();

        if (debug)
            Log.d(TAG, "onResume");

        if (adView != null)
            adView.resume();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        if (debug)
            Log.d(TAG, "onViewCreated");

        if (binding != null) {
            // Tints the spinner with the app colour through a MULTIPLY colour filter.
            binding.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(app, R.color.progressBarColor), android.graphics.PorterDuff.Mode.MULTIPLY);

            binding.refreshLayout.setOnRefreshListener(
                    this::onChartRefresh
            );
        }

        // Width in pixels that the image is resized to. loadChartImage loads nothing unless it is
        // positive.
        targetWidth = app.getScreenWidthPx();

        if (binding != null) {
            zoomLevel = binding.chartImage.getCurrentZoom();
            binding.chartImage.setOnTouchListener(
                    this::handleZoomTouch
            );
        }

        if (binding != null) {
            if (adView != null)
                adView.destroy();

            // Any earlier ad view is destroyed first so that only one is live. The ad unit id
            // comes from saved prefs, with the string resource as fallback.
            adView = new AdView(activity);
            String adUnitID = prefs
                    .getString(getString(R.string.charts_id), getString(R.string.AdMob_latest_ID));

            if (debug)
                Log.d(TAG, "sBannerID:charts_id:" + adUnitID);

            adView.setAdUnitId(adUnitID);

            // add delay for ad load
            binding.adViewContainer.post(
                    this::addAdBanner
            );
        }

        refreshChart();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onChartRefresh() {
        refreshChart();
        // The chart load is asynchronous, so the swipe indicator is stopped at once rather than
        // when the image arrives.
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Lets the image handle one-finger touches and decides whether the enclosing pager may swipe.
     * DOWN locks paging, and UP or MOVE unlock it only at zoom exactly 1.0. Example: a move at
     * zoom 2.5 keeps the pager locked so the drag pans the image.
     */
    private boolean handleZoomTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        // set ViewPager2
        View parent = rootView;
        // Traverse up the view hierarchy to find the enclosing ViewPager2
        do {
            parent = (View)parent.getParent();
        } while(parent != null && !(parent instanceof ViewPager2));

        chartPager = parent != null ? (ViewPager2) parent : null;

        if (chartPager != null) {
            // Returns before the zoom is read, so paging stays as DOWN set it.
            if (event.getPointerCount() > 1) {
                return true;
            }

            zoomLevel = binding.chartImage.getCurrentZoom();
            if (debug)
                Log.d(TAG, "action:" + action + ":" + tabKey + ":fZoom:" + zoomLevel);

            // don't forget this always return false so ImageView can handle the touch
            if (action == MotionEvent.ACTION_DOWN) {
                chartPager.setUserInputEnabled(false);
                return false;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                chartPager.setUserInputEnabled(zoomLevel == 1.0f);
                return false;
            }
        } else {
            if (debug)
                Log.d(TAG, "chartViewPager2 is NULL");
        }

        // Reached for other actions such as cancel, or when no pager is found. The event is then
        // reported as consumed.
        return true;
    }

    /**
     * Runs as a posted task after layout. The binding check covers a view destroyed before the
     * post runs.
     */
    private void addAdBanner() {
        if (binding == null) {
            return;
        }

        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        // Size comes from the app and must be set before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void loadChartImage(final String sURL){
        if (binding != null)
            binding.progressBar.setVisibility(View.VISIBLE);

        picassoTarget = new Target() {
            Bitmap bitmap;

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (debug)
                    Log.d(TAG, tabKey + ":onBitmapLoaded");

                // A null or recycled bitmap is ignored and the spinner keeps showing.
                if (bitmap == null || bitmap.isRecycled()){
                    if (debug)
                        Log.d(TAG, tabKey + ":Bitmap is NULL");
                    return;
                }

                // Kept so that onBitmapFailed, also called from onDestroy, can recycle it.
                this.bitmap = bitmap;
                if (binding != null) {
                    binding.chartImage.setImageBitmap(bitmap);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {}

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (debug)
                    Log.d(TAG, tabKey + ":onBitmapFailed");
                if (binding != null)
                    binding.progressBar.setVisibility(View.INVISIBLE);
                recycleBitmap();

            }

            private void recycleBitmap() {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

        };

        if (targetWidth > 0){
            if (debug)
                Log.d(TAG, "chart needs resize");

            // Both policies skip disk and memory caches, so every refresh downloads the image
            // again and stores nothing.
            Picasso.get().load(sURL)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(targetWidth, 0)
                    .into(picassoTarget)
            ;
            // set height = 0 to keep scale
        }
    }

    public void refreshChart() {
        // With a connection, a URL is built and loaded. Without one, a modal error dialog is shown
        // instead.
        if (AppState.hasInternet) {

            if (tabKey == null)
                tabKey = "10";

            String sURL;
            String sLink = "https://charts.example/android/uklotto/xml/chart";
            String[] sLangs = {"en", "tw", "cn"};
            String sLang = app.getSavedLanguage();

            if (debug)
                Log.d(TAG, "sLang:" + sLang);

            // check if language string exist(is included in sLangs ) or not
            if (Arrays.asList(sLangs).contains(sLang)) {
                sURL = sLink + tabKey + "_" + sLang + ".png";
            } else {
                sURL = sLink + tabKey + "_en.png";
            }

            if (debug)
                Log.d(TAG, "sURL:" + sURL);

            loadChartImage(sURL);

        } else { // No internet
            try {
                // Fails if the fragment has no activity. The exception is logged rather than
                // thrown.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setTitle(R.string.error_title);
                alertBuilder.setMessage(getString(R.string.err_no_internet));
                alertBuilder.setIcon(R.drawable.ic_nointernet);
                alertBuilder.setCancelable(false);

                alertBuilder.setNegativeButton(
                        "OK",
                        ChartFragment::dismissDialog
                );

                alertBuilder.create().show();
            } catch (Exception e) {
                Log.e(TAG,"Show Dialog: " + e.getMessage());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debug){
            Log.d(TAG, "===================" + TAG + "(" +tabKey + ")===================");
            Log.d(TAG, "onAttach");
        }

        // Stored for the AdView and AlertDialog, and cleared in onDetach.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug)
            Log.d(TAG, "onCreate");

        app = MyApp.getInstance();
        prefs = app.getPrefs();
        if (getArguments() != null){
            tabKey = getArguments().getString("tab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debug)
            Log.d(TAG, "onCreateView");

        binding = ChartBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

}
