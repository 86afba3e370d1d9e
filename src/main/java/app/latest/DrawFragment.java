/*
 * Simulates a lottery draw on screen. While a toggle is checked, seven image views cycle through
 * randomly chosen ball pictures; unchecking it, or a swipe refresh, stops them and shows six
 * distinct numbers from 1 to 59 in ascending order, followed by a bonus number that differs from
 * all six. Every ball picture comes from a cache of 59 bitmaps, one per number, which
 * onViewCreated renders once per view by writing the number onto a ball resource. That same setup
 * posts a banner ad load and, when the "draw" preference is set, a native ad load. Binding and
 * activity are nulled in onDestroyView and onDetach, so posted work and ad callbacks that arrive
 * afterwards do nothing.
 */
package app.latest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import databinding.DrawBinding;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

/**
 * Created through newInstance with no arguments; all state is set up in the lifecycle callbacks.
 */
public class DrawFragment extends Fragment {

    //region - Fields
    private static final String TAG = DrawFragment.class.getName();
    /**
     * Read once when the instance is constructed, so a later change to the app-wide flag does not
     * affect an existing fragment.
     */
    private final boolean debug = AppState.debugMode;

    /**
     * The seven image views that show the cycling animation during a draw, refilled by
     * addBallAnimations; the final numbers go into separate views, ball0 to ball6.
     */
    private final ArrayList<ImageView> ballViews = new ArrayList<>();
    /**
     * One looping animation for each entry of ballViews, kept in the same order.
     */
    private final ArrayList<AnimationDrawable> ballAnimations = new ArrayList<>();
    private AdView bannerAdView;
    private NativeAd nativeAd;

    private SharedPreferences prefs;
    private MyApp app;
    private PreferenceHelper ballImageProvider;
    private DrawableCache ballCache;

    /**
     * Width and height in pixels of each result ball, computed in onViewCreated and used in the
     * layout params of every result view.
     */
    private int ballSize;
    /**
     * Text size in pixels for numbers drawn on ball bitmaps; a negative value makes
     * createBallDrawable use half of the bitmap's smaller side instead.
     */
    private int ballFontSize;
    /**
     * True while the toggle is checked, telling resetBalls that it must uncheck the toggle first.
     */
    private boolean pendingUncheck = false;

    private DrawBinding binding;
    private View rootView;
    /**
     * Parent passed to onCreateView, kept so the native ad layout can be inflated with matching
     * layout params.
     */
    private ViewGroup container;

    private Activity activity;
    //endregion

    static DrawFragment newInstance() {
        return new DrawFragment();
    }

    //region - Helpers

    private void addBallAnimations(ArrayList<AnimationDrawable> ballAnimations) {
        // The previous seven are stopped by now; only the new set is kept.
        ballAnimations.clear();
        // Cleared together with the animations so the two lists stay index-aligned, with seven
        // entries each after the adds below.
        ballViews.clear();
        ballAnimations.add(createBallAnimation(R.id.imDrawBall1));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall2));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall3));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall4));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall5));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall6));
        ballAnimations.add(createBallAnimation(R.id.imDrawBall7));
    }

    private List<Integer> generateNumbers() {
        Random rand = new Random();
        List<Integer> ballNumberList = new ArrayList<>();

        // Each pass keeps drawing until it gets a number not yet in the list, so the result holds
        // six distinct values; with only six of 59 taken, retries are rare.
        for (int i = 0; i < 6; i++) {
            Integer number;
            do {
                // nextInt(59) yields 0 to 58, so adding one gives 1 to 59, the same range as the
                // ball cache keys.
                number = rand.nextInt(59) + 1;
            } while (ballNumberList.contains(number));
            ballNumberList.add(number);
        }

        // Sorted before the bonus is appended, so [3, 17, 22, 40, 41, 58] with bonus 9 becomes [3,
        // 17, 22, 40, 41, 58, 9], with the bonus kept last.
        Collections.sort(ballNumberList);
        return ballNumberList;
    }

    /**
     * Returns a number from 1 to 59 that is not among the given ones; the caller appends it,
     * making the list seven long.
     */
    private Integer pickBonusBall(List<Integer> ballNumberList) {
        Random rand = new Random();
        Integer number;
        do {
            number = rand.nextInt(59) + 1;
        } while (ballNumberList.contains(number));
        return number;
    }
    //endregion

    private void showNativeAd(NativeAd newNativeAd) {

        // The previous ad is destroyed before it is replaced. The new one is kept while attached,
        // even when the view is gone and nothing is shown, so that onDestroy releases it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (activity == null) {
            // Detached, so onDestroy has run: the new ad is released at once.
            newNativeAd.destroy();
            nativeAd = null;
            return;
        }

        nativeAd = newNativeAd;
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (li == null || binding == null) {
            return;
        }

        // Inflated against the saved container only for its layout params, without attaching it.
        // The filled view then replaces whatever the container held, so one native ad shows at a
        // time.
        NativeAdView adView = (NativeAdView) li.inflate(R.layout.ads_native_draw_layout, container, false);
        populateNativeAdView(nativeAd, adView);
        binding.nativeAdContainer.removeAllViews();
        binding.nativeAdContainer.addView(adView);
    }

    //region - Listeners
    private void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        // While checked, a refresh must uncheck the toggle before it draws new numbers.
        pendingUncheck = isChecked;
        toggleDraw(isChecked, ballAnimations);
    }

    private void onRefresh() {
        resetBalls();
        // The swipe layout keeps showing its spinner until told to stop, so the spinner is cleared
        // once the new numbers are shown.
        binding.swipeRefresh.setRefreshing(false);
    }
    //endregion

    private void loadNativeAdWithId(String sNativeAdID) {
        loadNativeAds(sNativeAdID);
    }

    private void loadBanner() {

        // Runs from a post queued in onViewCreated, so the view may already be destroyed by then;
        // onDestroyView nulls binding, which ends the call here.
        if (binding == null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // The container is emptied before the banner is added, so it holds this one banner alone.
        binding.bannerContainer.removeAllViews();
        binding.bannerContainer.addView(bannerAdView);
    }

    private void loadNativeAds(String sNativeAdID) {

        // Each guard covers a way this posted call can arrive late or unusable: a detached
        // fragment, no ad unit id, or a destroyed view.
        if (activity == null) return;
        if (sNativeAdID == null) return;
        if (binding == null) return;

        if (debug) Log.d(TAG, "sBannerID:nativeRandom_id:" + sNativeAdID);

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, sNativeAdID);

        // Each loaded ad is handed to showNativeAd, which keeps it and destroys the ad it
        // replaces.
        adLoaderBuilder.forNativeAd(this::showNativeAd);

        // Video ads start without sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoaderBuilder.withNativeAdOptions(adOptions);

        // The listener only logs, so a failed load leaves the native ad container as it was.
        AdLoader adLoader = adLoaderBuilder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        if (debug) {
                            Log.d(TAG, "loadAdError:" + loadAdError.getCode());
                        }

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        if (debug) {
                            Log.d(TAG, "onAdLoaded");
                        }

                    }

                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    //region - Ball Helper
    private AnimationDrawable createBallAnimation(int id) {
        // Builds three frames of random ball images at 100 ms each, so one cycle lasts 300 ms, and
        // sets them as the background of the view with the given id. Frames may repeat, since
        // randomBall does not exclude earlier picks.
        AnimationDrawable frameAnimation = new AnimationDrawable();

        ImageView img = rootView.findViewById(id);
        // The foreground image is removed so it does not hide the background animation.
        img.setImageDrawable(null);
        img.setImageResource(0);

        for (int i = 0; i < 3; i++) {
            String number = Integer.toString(this.randomBall());
            // Cache keys are the decimal strings "1" to "59", so every randomBall result has an
            // entry once the cache is built.
            frameAnimation.addFrame(ballCache.get(number), 100);
        }
        // set animation
        img.setBackground(frameAnimation);
        // Each call appends to ballViews; addBallAnimations clears it before a new set.
        ballViews.add(img);
        AnimationDrawable frameAnimation2 = (AnimationDrawable) img.getBackground();
        // Set to loop, so the balls keep cycling until toggleDraw stops them.
        frameAnimation2.setOneShot(false);
        return frameAnimation2;
    }

    /**
     * Blanks every animation view, including its background animation, so after a draw only the
     * result views show balls.
     */
    private void clearBalls() {

        for (ImageView ball : ballViews) {
            ball.setImageDrawable(null);
            ball.setImageResource(0);
            ball.setBackground(null);
        }

    }

    /**
     * Maps a position in the drawn list to its result view. Positions 1 to 6 go to ball1 to ball6,
     * and every other value, including position 0, goes to ball0, so the seven drawn numbers fill
     * ball0 to ball6 in order.
     */
    private ImageView getBallView(int value) {
        switch (value) {
            case 1:
                return binding.ball1;

            case 2:
                return binding.ball2;

            case 3:
                return binding.ball3;

            case 4:
                return binding.ball4;

            case 5:
                return binding.ball5;

            case 6:
                return binding.ball6;

            default:
                return binding.ball0;
        }
    }

    /**
     * Used only for animation frames; returns a value from 1 to 59, with repeats allowed across
     * calls.
     */
    private int randomBall() {
        return new Random().nextInt(59) + 1;
    }

    private void showBalls(List<Integer> ballNumberList) {

        int iBallSpacing = (int) getResources().getDimension(R.dimen.BallSpacing);

        // One params object is shared by all seven views: a square of ballSize pixels with
        // BallSpacing of horizontal margin on each side.
        TableRow.LayoutParams params = new TableRow.LayoutParams(ballSize, ballSize);
        params.setMargins(iBallSpacing, 0, iBallSpacing, 0);

        // The package name itself is not used; it only stops the update when no activity is
        // attached.
        final String packageName = (this.activity != null) ? this.activity.getPackageName() : null;
        if (packageName == null) {
            return;
        }

        int count = 0;
        for (Integer number : ballNumberList) {
            ImageView ballView = getBallView(count);
            ballView.setImageDrawable(ballCache.get(Integer.toString(number)));
            ballView.setAdjustViewBounds(true);
            ballView.setLayoutParams(params);
            count++;
        }
    }

    private BitmapDrawable createBallDrawable(int resBall, String number) {

        // The decoded resource is copied into a mutable ARGB_8888 bitmap, because a Canvas can
        // only draw into a mutable bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resBall).copy(Bitmap.Config.ARGB_8888, true);

        Paint foreground = new Paint();
        foreground.setColor(ballImageProvider.getBallTextColor(resBall));
        foreground.setAntiAlias(true);
        foreground.setFakeBoldText(true);
        foreground.setStyle(Paint.Style.FILL);
        foreground.setTypeface(Typeface.DEFAULT_BOLD);
        foreground.setTextAlign(Paint.Align.CENTER);
        foreground.setStrokeWidth(1f);

        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();

        // For example, with ballFontSize negative and a 120 by 100 bitmap, the size becomes 50;
        // integer division drops any half pixel.
        foreground.setTextSize(ballFontSize < 0 ? (Math.min(bitmap_width, bitmap_height) / 2) : ballFontSize);

        Canvas canvas = new Canvas(bitmap);
        // centre the text vertically using the font metrics

        float Xpos = canvas.getWidth() / 2f;
        // Ascent is negative, so with ascent -40 and descent 10 the baseline lands 15 pixels below
        // the centre, which puts the middle of the glyphs on the centre line.
        float Ypos = (canvas.getHeight() / 2f) - ((foreground.descent() + foreground.ascent()) / 2f);
        canvas.drawText(number, Xpos, Ypos, foreground);

        return new BitmapDrawable(getResources(), bitmap);
    }
    //endregion

    //region - Draw/Menu
    private void toggleDraw(boolean isChecked, ArrayList<AnimationDrawable> ballAnimations) {
        // Checked starts a draw: fresh random frames are built for the seven views and all of them
        // start cycling.
        if (isChecked) {

            if (debug) Log.d(TAG, "start clicked");

            addBallAnimations(ballAnimations);

            for (AnimationDrawable animations : ballAnimations) {
                animations.start();
            }

        } else {
            if (debug) Log.d(TAG, "stop clicked");

            // Unchecked ends a draw: the running animations are stopped, the animation views are
            // blanked, and a new set of six numbers plus the bonus is shown in the result views.
            for (AnimationDrawable ballAnimation : ballAnimations) {
                ballAnimation.stop();
            }

            clearBalls();
            List<Integer> ballNumberList = generateNumbers();
            ballNumberList.add(pickBonusBall(ballNumberList));
            showBalls(ballNumberList);
            if (debug) Log.d(TAG, "ballList:" + ballNumberList);

        }

    }

    /**
     * Shows a fresh result without using the toggle; called by swipe refresh and at the end of
     * onViewCreated.
     */
    public void resetBalls() {

        if (binding == null) {
            return;
        }

        if (pendingUncheck) {
            // Unchecking fires onToggleChanged, which stops the animations still running before
            // addBallAnimations below drops them from the list.
            binding.toggle.setChecked(false);
            pendingUncheck = false;
        }

        // New animations are built but not started; toggleDraw(false) then stops them, blanks the
        // views and shows the numbers.
        addBallAnimations(ballAnimations);
        toggleDraw(false, ballAnimations);
    }
    //endregion

    //region - Android Callbacks
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debug) Log.d(TAG, "===================" + TAG + "===================");
        if (debug) Log.d(TAG, "onAttach");

        // Kept for ad loading and inflation, and cleared in onDetach so that late ad callbacks can
        // tell the fragment is gone.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (debug) Log.d(TAG, "onCreate");

        app = MyApp.getInstance();
        // prefs supplies the ad unit ids read in onViewCreated.
        prefs = app.getPrefs();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debug) Log.d(TAG, "onCreateView");

        binding = DrawBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        // The cast requires the inflated layout's root to be a RelativeLayout; otherwise it
        // throws.
        return (RelativeLayout) rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (debug) Log.d(TAG, "onViewCreated");

        if (binding != null) {
            // Unchecked before the listener is attached, so resetting the state here does not
            // start a draw.
            binding.toggle.setChecked(false);
            binding.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleChanged(buttonView, isChecked));
            binding.swipeRefresh.setOnRefreshListener(DrawFragment.this::onRefresh);
        }

        // getDimension returns the size already converted to pixels for the current screen
        // density.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        ScreenHelper screenHelper = ScreenHelper.getInstance();
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Draw);
        int iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);
        ballSize = screenHelper.calcColumnWidth(iBallSizeFactor, true);

        if (debug) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSize:" + ballSize);

        ballImageProvider = PreferenceHelper.getInstance();

        // The cache is built only when none exists; onDestroyView nulls it, so each new view
        // renders the 59 ball bitmaps again.
        if (ballCache == null) {
            ballCache = new DrawableCache();

            if (ballCache.isEmpty()) {
                for (int nKey = 1; nKey <= 59; nKey++) {
                    String snKey = Integer.toString(nKey);
                    BitmapDrawable bmd = createBallDrawable(ballImageProvider.getBallResId("A", snKey), snKey);
                    ballCache.put(snKey, bmd);
                }
            }
        }

        if (binding == null) {
            return;
        }

        if (bannerAdView != null) {
            // An AdView left from an earlier view of the same fragment is destroyed before a new
            // one takes its place.
            bannerAdView.destroy();
        }

        // region AdMob AdView & Draw Native AD
        bannerAdView = new AdView(activity);

        // The banner unit id comes from preferences, falling back to a resource string when none
        // is stored.
        String sBannerID = prefs.getString(getString(R.string.random_id), getString(R.string.AdMob_latest_ID));
        if (debug) Log.d(TAG, "sBannerID:random_id:" + sBannerID);
        bannerAdView.setAdUnitId(sBannerID);

        // region banner load
        binding.bannerContainer.post(this::loadBanner);
        // endregion

        // region admob native ad Draw
        boolean nativeAds__bDraw = app.getPrefs().getBoolean("draw", false);
        if (debug) Log.d(TAG, "nativeAdsSP:bDraw:" + nativeAds__bDraw);

        // The native ad is requested only when the "draw" preference is true; otherwise its
        // container stays empty.
        if (nativeAds__bDraw) {
            String nativeRandom_id = DrawFragment.this.prefs.getString(getString(R.string.nativeRandom_id),
                    getString(R.string.AdMob_native_latest_ID));

            // Posted like the banner, so the load runs after the current layout pass and rechecks
            // activity and binding at that time.
            binding.nativeAdContainer.post(() -> loadNativeAdWithId(nativeRandom_id));
        }
        // endregion

        // endregion

        resetBalls();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (debug) Log.d(TAG, "onResume");

        if (this.bannerAdView != null) {
            this.bannerAdView.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (debug) Log.d(TAG, "onPause");

        if (this.bannerAdView != null) {
            this.bannerAdView.pause();
        }

    }

    /**
     * Called when the view previously created by {@link #onCreateView} has been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.d(TAG, "onDestroyView");

        if (this.bannerAdView != null) {
            this.bannerAdView.removeAllViews();
        }

        if (this.binding != null) {
            // The banner is taken out of the old view's container; onViewCreated destroys it and
            // creates a new one for the next view.
            binding.bannerContainer.removeAllViews();
            // Once binding is null, loadBanner, loadNativeAds, showNativeAd and resetBalls return
            // early.
            binding = null;
        }

        if (!ballCache.isEmpty()) {
            ballCache.clear();
        }
        // Nulled so that onViewCreated builds the cache again for the next view.
        ballCache = null;

        if (rootView != null) {
            rootView = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (debug) Log.d(TAG, "onDetach");

        // showNativeAd and loadNativeAds check this to tell that the fragment is detached.
        activity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");

        if (ballCache != null) {
            ballCache = null;
        }

        if (bannerAdView != null) {
            // Banner and native ad are released here rather than in onDestroyView, because the
            // fragment holds them across views.
            this.bannerAdView.destroy();
            this.bannerAdView = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
    //endregion

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Image children added by the media view get adjustViewBounds, so they scale while keeping
        // their aspect ratio.
        mediaView.setOnHierarchyChangeListener(new MediaView.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(android.view.View parent, android.view.View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(android.view.View parent, android.view.View child) {
            }
        });
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered with the NativeAdView. The layout must define every one of
        // these ids, since the requireNonNull calls below throw on a missing one.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            // The body is made invisible rather than gone, so it keeps its space; the other
            // optional assets below collapse with GONE.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getIconView());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getAdvertiserView());
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getPriceView());
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getStoreView());
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        // The ad is bound only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

        MediaContent mediaContent = nativeAd.getMediaContent();

        if (mediaContent != null) {
            Objects.requireNonNull(adView.getMediaView()).setMediaContent(mediaContent);
            VideoController vc = mediaContent.getVideoController();
            // Only video content gets lifecycle callbacks, and these only log when the video ends.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        if (debug) Log.d(TAG, "onVideoEnd");
                    }

                });
            }
        } else {
            // With no media content, the media view is collapsed.
            Objects.requireNonNull(adView.getMediaView()).setVisibility(View.GONE);
        }
    }

}
