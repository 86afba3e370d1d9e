/*
 * Shows the most recent lottery draw: a background thread downloads an XML feed, parses it into
 * LotteryDraw objects and posts them to a main-looper Handler, which rebuilds a prize table and
 * two rows of numbered ball images. The fragment also hosts a banner ad, an optional native ad
 * chosen by a stored flag, and on Android 13 and later may ask for notification permission. The
 * lifecycle callbacks set and clear `activity` and `binding`, and the handler and ad callbacks
 * check both, so late results after the view is destroyed or the fragment detached skip their UI
 * work. Setup must run in order: onAttach, then onCreate (app, prefs, refresh timer), onCreateView
 * (binding, inflater, container), onViewCreated (sizes, colours, ads, first load).
 */
package app.latest;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import binding.LatestBinding;
import lottery.LotteryDraw;
import lottery.LotteryXmlParser;
import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

/** @noinspection ExtractMethodRecommender*/
@SuppressLint("NonConstantResourceId")
@SuppressWarnings({"unused", "ConstantConditions", "RedundantSuppression", "NullableProblems"})
public class LatestFragment extends Fragment {

    private static final String TAG = LatestFragment.class.getName();
    // Copied once when the class is initialised, so changing AppState.debugMode later does not
    // switch this class's logging on or off.
    private static final boolean DEBUG = AppState.debugMode;

    // Set in onAttach and cleared in onDetach; null here means detached, and several asynchronous
    // paths use it to decide whether to touch the UI.
    private Activity activity;
    private MyApp app;
    private SharedPreferences prefs;
    // Fetched in onCreate; loadData calls it without a null check, so loadData must not run before
    // onCreate.
    private AppPrefs refreshTimer;

    private AdView adView;
    private LatestBinding binding;

    // Width and height in pixels of each ball image, computed by ScreenHelper in onViewCreated
    // before any draw is rendered.
    private int ballSize;
    // Text size in pixels for ball numbers; a negative value makes createBallDrawable use half the
    // smaller bitmap side instead.
    private int ballFontSize;
    private int textColor;
    private int redTextColor;
    // Pixel margin from a dimension resource, truncated to int, used above and below table rows,
    // labels and balls.
    private int margin;
    // Both constants are zero and are passed to AppPrefs as the index or offset of the refresh
    // timestamp.
    private final int baseOffset = 0;
    private final int baseIndex = 0;
    private NativeAd nativeAd;

    // Assigned in showDraw before any ball is added, because createBallDrawable reads its resource
    // ids and text colours.
    private PreferenceHelper ballImages;
    private String noDataMessage;
    // Parent and inflater from onCreateView, kept so labels can be inflated later with the right
    // layout parameters without being attached.
    private ViewGroup container;
    private LayoutInflater inflater;
    // The thread most recently started by loadData; onDestroy interrupts it if it is still
    // running.
    private Thread xmlThread;

    private String notificationPrompt;
    private View rootView;
    private ScreenHelper ballSizer;

    // Bound to the main looper, so messages sent from the download thread are handled on the UI
    // thread; what 0 means failure and what 1 means a list of draws in obj.
    @SuppressWarnings("FieldMayBeFinal")
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: // request failed
                    if (DEBUG)
                        Log.d(TAG, "requestHandler:REQUEST_FAIL");

                    // The no-data message is shown only while attached, because showMessage needs
                    // an Activity.
                    if (null != activity)
                        app.showMessage(activity, noDataMessage);

                    break;
                case 1: // request succeeded
                    if (DEBUG)
                        Log.d(TAG, "requestHandler:REQUEST_SUCCESS");

                    // A success message without an object, or with an empty list, just falls
                    // through to hiding the progress bar.
                    if (msg.obj != null) {
                        final List<LotteryDraw> draws = (List<LotteryDraw>) msg.obj;

                        // Each showDraw call clears the tables before filling them, so with
                        // several draws only the last one stays visible.
                        if (!draws.isEmpty() && (null != activity))
                            for (final LotteryDraw draw : draws)
                                showDraw(draw);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

            // Runs for every message, success or failure, so the spinner started by loadData is
            // always hidden once the download ends, if the view still exists.
            if (null != binding)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };
    /** @noinspection SameParameterValue*/
    @SuppressLint("SetTextI18n")
    private void addPrizeRow(final String tier, final String amount, final String shares,
                             final TableLayout tlPrizeTbl, final int[] result, final int color,
                             final Boolean span) {
        // Adds one row to the prize table: the tier label, then either one label spanning the rest
        // (span true) or two labels, the third argument followed by the second. The result array
        // gives the three text colours: index 0 for the tier, index 2 for the third argument,
        // index 1 for the second. Weights are 0.3 plus 0.7, or 0.3 plus 0.35 plus 0.35, so each
        // row always fills its width.
        final TableRow tr = new TableRow(activity);
        final TableRow.LayoutParams tlParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tlParams.setMargins(0, margin, 0, margin);
        tr.setBackgroundColor(color);
        tr.setLayoutParams(tlParams);
        tr.addView(createLabel(tier, result[0], 0.3f, span));

        if (span)
            tr.addView(createLabel(amount, result[1], 0.7f, true));
        else {
            tr.addView(createLabel(shares, result[2], 0.35f, false));
            tr.addView(createLabel(amount, result[1], 0.35f, false));
        }

        tlPrizeTbl.addView(tr);
    }

    // Adds one fixed-size ball image, centred and with the shared margin, using ball set "A" and
    // the ball number as both the image lookup key and the drawn text.
    @SuppressLint("SetTextI18n")
    private void addBallImage(final TableRow tr, final String sNumberIndex) {
        final TableRow.LayoutParams tlParams = new TableRow.LayoutParams(ballSize, ballSize);
        tlParams.gravity = Gravity.CENTER;
        tlParams.setMargins(0, margin, 0, margin);

        final BitmapDrawable bd = createBallDrawable(ballImages.getBallResId("A", sNumberIndex), sNumberIndex);
        final ImageView iv = new ImageView(activity);
        iv.setLayoutParams(tlParams);
        iv.setAdjustViewBounds(true);
        iv.setImageDrawable(bd);
        tr.addView(iv);
    }

    // Width 0 with a weight lets TableRow split free space by weight; with setSpan both the weight
    // and a two-column span apply, which the not-yet-available prize row uses.
    @SuppressLint("SetTextI18n")
    private TextView createLabel(final String sText, final int iResourceId, final float fWeight, final boolean setSpan) {
        final TableRow.LayoutParams tlpLabelParams = new TableRow.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, fWeight);
        tlpLabelParams.gravity = Gravity.CENTER_VERTICAL;

        if (setSpan)
            tlpLabelParams.span = 2;

        // Inflated with attachToRoot false so that the TableRow parameters set just below take
        // effect when the caller adds the view.
        final TextView tvResult = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tvResult.setLayoutParams(tlpLabelParams);
        tvResult.setGravity(Gravity.CENTER_VERTICAL);
        tvResult.setText(sText);
        tvResult.setGravity(Gravity.CENTER);
        // Despite its name, iResourceId is used as a colour value here, not a resource id.
        tvResult.setTextColor(iResourceId);
        tvResult.setPadding(0, margin, 0, margin);
        return tvResult;
    }

    // Draws the ball number onto a copy of a ball image and wraps it as a drawable. The decoded
    // bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into a mutable bitmap.
    // Example for an 80 by 80 image with no font size set: text size 40, x = 39.5, and with ascent
    // -30 and descent 8 the baseline y = 40 - (-22 / 2) = 51, which centres the glyphs vertically.
    private BitmapDrawable createBallDrawable(final int iImageId, final String sText) {
        final Bitmap bmTemp = BitmapFactory.decodeResource(getResources(), iImageId).copy(Bitmap.Config.ARGB_8888, true);
        final Paint paint = new Paint();
        paint.setColor(ballImages.getBallTextColor(iImageId));
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        final int iWidth = bmTemp.getWidth();
        final int iHeight = bmTemp.getHeight();
        paint.setTextSize(ballFontSize < 0 ? Math.min(iWidth, iHeight) / 2 : ballFontSize);
        final Canvas canvas = new Canvas(bmTemp);
        final float x = (iWidth / 2f) - 0.5f;
        final float y = iHeight / 2f - (paint.descent() + paint.ascent()) / 2.0f;
        canvas.drawText(sText, x, y, paint);
        return new BitmapDrawable(getResources(), bmTemp);
    }

    // Called by the swipe gesture; the swipe spinner is turned off at once because loadData runs
    // in the background and shows its own progress bar.
    @SuppressLint("ClickableViewAccessibility")
    private void refreshData() {
        loadData();
        binding.swipeRefresh.setRefreshing(false);
    }

    // Posted from onViewCreated so it runs after the container is laid out; the container is
    // emptied first so it holds only this banner.
    private void loadBannerAd() {
        if ((null != activity) && (null != binding)) {
            // Create an ad request.
            final AdRequest adRequest = new AdRequest.Builder().build();
            final AdSize adSize = app.getAdSize();
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            binding.bannerAdContainer.removeAllViews();
            binding.bannerAdContainer.addView(adView);
        }
    }

    private void loadNativeAdById(final String sLatest_ID) {
        loadNativeAd(sLatest_ID);
    }

    // Builds a native ad loader for the given unit id with videos starting muted; loaded ads go to
    // onNativeAdLoaded, and listener callbacks only log. Nothing is requested when detached, when
    // the id is null or when the view is gone.
    private void loadNativeAd(final String sLatest_ID) {
        if ((null != activity) && (null != sLatest_ID) && (null != binding)) {

            if (DEBUG)
                Log.d(TAG, "sBannerID:nativeLatest_id:" + sLatest_ID);

            final AdLoader.Builder builder = new AdLoader.Builder(this.activity, sLatest_ID);

            builder.forNativeAd(this::onNativeAdLoaded);

            final VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            final NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            final AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(final LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (DEBUG)
                        Log.d(TAG, "loadAdError:" + adError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (DEBUG)
                        Log.d(TAG, "loadNativeAd:withAdListener:onAdLoaded");
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void onNativeAdLoaded(final NativeAd nativeAd) {
        // Any earlier NativeAd is destroyed before the new one is taken, so at most one is held.
        // While attached the new one is kept even when the view is gone, so that onDestroy
        // releases it.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        if (null != activity) {
            this.nativeAd = nativeAd;

            // The inflater comes from the activity here, not from the field, because this callback
            // can run after the view has been rebuilt.
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null && binding != null) {
                final NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ads_native_latest_layout, container, false);

                populateNativeAdView(this.nativeAd, adView);

                binding.nativeAdContainer.removeAllViews();
                binding.nativeAdContainer.addView(adView);
            }
        } else {
            // Detached, so onDestroy has run: the new ad is released at once.
            nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    // Binds each asset view of the native layout, then for each asset hides its view when the ad
    // has no value for it and otherwise sets the value and shows it. Objects.requireNonNull throws
    // if the layout lacks one of the looked-up views.
    private void populateNativeAdView(final NativeAd nativeAd, final NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Unlike the other assets, the headline view is never set back to visible here, because
        // the layout is freshly inflated for each ad.
        if (nativeAd.getHeadline() == null)
            Objects.requireNonNull(adView.getHeadlineView()).setVisibility(View.GONE);

        else {
            if (null != adView.getHeadlineView())
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null)
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);

        else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null)
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);

        else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null)
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);

        else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null)
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);

        else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null)
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);

        else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null)
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);

        else {
            ((TextView) Objects.requireNonNull(adView.getPriceView())).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null)
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);

        else {
            ((TextView) Objects.requireNonNull(adView.getStoreView())).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    static LatestFragment newInstance() {
        return new LatestFragment();
    }

    /** @noinspection UnnecessaryLambda*/
    private static void closeDialog(final DialogInterface dialog, final int which) {
        // Its parameters match DialogInterface.OnClickListener so it can be passed as a method
        // reference for the negative button.
        dialog.dismiss();
    }

    /** @noinspection unused*/ // @DialogInterface Param is required!
    private static void dismissDialog(final DialogInterface dialog, final int which) {
        // Same shape as closeDialog, used for the single OK button of the no-internet dialog.
        dialog.dismiss();
    }

    // Positive-button handler of the rationale dialog; POST_NOTIFICATIONS is a runtime permission
    // only from Android 13, so older versions just close the dialog. Request code 0 is used for
    // the result.
    private void requestNotificationPermission(final DialogInterface dialog, final int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }

        dialog.dismiss();
    }

    // Shows an explaining dialog first when the system says a rationale should be shown; otherwise
    // it asks for the permission directly. Any exception while building or showing the dialog is
    // caught and only logged in debug mode.
    private void showNotificationRationale() {
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            if (DEBUG) Log.d(TAG, "Displaying notification permission rationale to provide additional context.");

            try {
                final AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setTitle(R.string.notification_prompt_title);
                adb.setMessage(notificationPrompt);
                adb.setIcon(R.drawable.ic_notification);
                adb.setCancelable(true);
                adb.setNegativeButton(this.getString(R.string.prompt_no), LatestFragment::closeDialog);
                adb.setPositiveButton(this.getString(R.string.prompt_yes), this::requestNotificationPermission);
                final AlertDialog alertDialog = adb.create();
                alertDialog.show();
            } catch (Exception e) {
                if (DEBUG) Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }

    // Reads the disclaimer pattern from preferences, falling back to a string resource, fills in
    // the app version and renders it as HTML. It reads binding without a check, so it may only run
    // while the view exists.
    private void updateDisclaimer() {
        final String sDisclaimer = prefs.getString(this.getString(R.string.disclaimerPref), this.getString(R.string.msg_disclaimer));

        if (null == ballSizer)
            ballSizer = ScreenHelper.getInstance();

        // The stored text is a format pattern taking one argument; a pattern without placeholders
        // is shown as is.
        ballSizer.setHtmlText(binding.disclaimerText, String.format(sDisclaimer, app.getAppVersionInfo()));
    }

    // Rebuilds the whole results area for one draw: date and machine text, a header row and six
    // prize rows with alternating backgrounds, then a main-number row and a bonus-number row. Each
    // part removes its old views first, so calling it again replaces the display rather than
    // adding to it.
    @SuppressLint("SetTextI18n")
    private void showDraw(final LotteryDraw drawInfo) {
        if ((null != activity) && (null != binding)) {
            final int[] result = new int[]{Color.BLACK, Color.BLACK, ContextCompat.getColor(app, R.color.latestHeader)};
            final int iColorA = ContextCompat.getColor(app, R.color.backgroundColor);
            final int iColorB = ContextCompat.getColor(app, R.color.altRowColor);

            binding.drawDateText.setGravity(Gravity.END);
            binding.drawDateText.setText(drawInfo.getDate());

            binding.machineText.setGravity(Gravity.END);
            binding.machineText.setText(String.format(this.getString(R.string.tvDrawSetMachine), drawInfo.getSetNumber(), drawInfo.getMachineNumber()));

            final TableLayout tlPrizeTbl = binding.prizeTable;
            tlPrizeTbl.removeAllViews();

            // The header row uses white text on the header colour for all three columns.
            result[0] = Color.WHITE;
            result[1] = Color.WHITE;
            result[2] = Color.WHITE;

            final String labelTier = getResources().getString(R.string.prizeGroup);
            final String labelNumWinners = getResources().getString(R.string.noOfWinningShares);
            final String labelAmount = getResources().getString(R.string.shareAmount);

            this.addPrizeRow(labelTier, labelNumWinners, labelAmount,
                    tlPrizeTbl, result, ContextCompat.getColor(app, R.color.latestHeader), false);

            // Data rows use normal text for the tier and the third-argument column, and red for
            // the column fed by the second argument.
            result[0] = textColor;
            result[1] = redTextColor;
            result[2] = textColor;

            // A draw status of "0" gives empty prize rows, with only the fourth row showing the
            // not-yet-available message across both value columns.
            if (drawInfo.getDrawStatus().equals("0")) {
                this.addPrizeRow(this.getString(R.string.firstPrize), "", "", tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.secondPrize), "", "", tlPrizeTbl, result, iColorB, false);
                this.addPrizeRow(this.getString(R.string.thirdPrize), "", "", tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.fourthPrize), this.getString(R.string.msg_notyetavailable), "", tlPrizeTbl, result, iColorB, true);
                this.addPrizeRow(this.getString(R.string.fifthPrize), "", "", tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.sixthPrize), "", "", tlPrizeTbl, result, iColorB, false);

            } else {
                this.addPrizeRow(this.getString(R.string.firstPrize), drawInfo.getFirstPrizeWinners(), drawInfo.getFirstPrizeAmount(), tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.secondPrize), drawInfo.getSecondPrizeWinners(), drawInfo.getSecondPrizeAmount(), tlPrizeTbl, result, iColorB, false);
                this.addPrizeRow(this.getString(R.string.thirdPrize), drawInfo.getThirdPrizeWinners(), drawInfo.getThirdPrizeAmount(), tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.fourthPrize), drawInfo.getFourthPrizeWinners(), drawInfo.getFourthPrizeAmount(), tlPrizeTbl, result, iColorB, false);
                this.addPrizeRow(this.getString(R.string.fifthPrize), drawInfo.getFifthPrizeWinners(), drawInfo.getFifthPrizeAmount(), tlPrizeTbl, result, iColorA, false);
                this.addPrizeRow(this.getString(R.string.sixthPrize), drawInfo.getSixthPrizeWinners(), drawInfo.getSixthPrizeAmount(), tlPrizeTbl, result, iColorB, false);
            }

            // Must be set before the first addBallImage call, because drawing a ball reads its
            // image and text colour from this helper.
            ballImages = PreferenceHelper.getInstance();

            binding.mainNumbersLayout.removeAllViews();

            TextView tvResult;
            final TableRow mainRow = new TableRow(activity);
            final TableRow.LayoutParams mainRowParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This top margin of 5 is in raw pixels, not in a dimension resource.
            mainRowParams.setMargins(0, 5, 0, 0);
            mainRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            mainRow.setLayoutParams(mainRowParams);
            this.addBallImage(mainRow, drawInfo.getMainBall1());
            this.addBallImage(mainRow, drawInfo.getMainBall2());
            this.addBallImage(mainRow, drawInfo.getMainBall3());
            this.addBallImage(mainRow, drawInfo.getMainBall4());
            this.addBallImage(mainRow, drawInfo.getMainBall5());
            this.addBallImage(mainRow, drawInfo.getMainBall6());
            // The plus sign separates the six drawn numbers from the extra ball; the same extra
            // ball closes both the main and the bonus row.
            tvResult = (TextView) inflater.inflate(R.layout.label_medium, container, false);
            tvResult.setText("+");
            tvResult.setGravity(Gravity.CENTER);
            tvResult.setTextColor(ContextCompat.getColor(app, R.color.redTextColor));
            tvResult.setTypeface(Typeface.DEFAULT_BOLD);
            final TableRow.LayoutParams tlpPlusParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tlpPlusParams.gravity = Gravity.CENTER_VERTICAL;
            tvResult.setLayoutParams(tlpPlusParams);
            mainRow.addView(tvResult);
            this.addBallImage(mainRow, drawInfo.getExtraBall());
            binding.mainNumbersLayout.addView(mainRow);

            binding.bonusNumbersLayout.removeAllViews();
            final TableRow bonusRow = new TableRow(activity);
            final TableRow.LayoutParams bonusRowParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bonusRowParams.setMargins(0, 5, 0, 0);
            bonusRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            bonusRow.setLayoutParams(bonusRowParams);
            this.addBallImage(bonusRow, drawInfo.getSecondBall1());
            this.addBallImage(bonusRow, drawInfo.getSecondBall2());
            this.addBallImage(bonusRow, drawInfo.getSecondBall3());
            this.addBallImage(bonusRow, drawInfo.getSecondBall4());
            this.addBallImage(bonusRow, drawInfo.getSecondBall5());
            this.addBallImage(bonusRow, drawInfo.getSecondBall6());
            tvResult = (TextView) inflater.inflate(R.layout.label_medium, container, false);
            tvResult.setText("+");
            tvResult.setGravity(Gravity.CENTER);
            tvResult.setTextColor(ContextCompat.getColor(app, R.color.redTextColor));
            tvResult.setTypeface(Typeface.DEFAULT_BOLD);
            final TableRow.LayoutParams tlpBonusBallPlusParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tlpBonusBallPlusParams.gravity = Gravity.CENTER_VERTICAL;
            tvResult.setLayoutParams(tlpBonusBallPlusParams);
            bonusRow.addView(tvResult);
            this.addBallImage(bonusRow, drawInfo.getExtraBall());
            binding.bonusNumbersLayout.addView(bonusRow);
        }
    }

    // Releases what lives beyond a single view: the banner AdView, a running download thread and
    // the native ad. The thread is interrupted only if still alive; a result it still sends is
    // handled safely because the handler checks activity and binding.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (DEBUG) Log.d(TAG, "onDestroy");

        if (null != adView) {
            adView.destroy();
            adView = null;
        }

        mainHandler.removeCallbacks(xmlThread);

        if ((null != xmlThread) && xmlThread.isAlive()) {
            xmlThread.interrupt();
            xmlThread = null;
        }

        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (null != rootView)
            rootView = null;
    }

    // Clearing binding tells later handler messages and ad callbacks that there is no view to
    // update; the containers are emptied first so the ad views leave the old hierarchy.
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (DEBUG) Log.d(TAG, "onDestroyView");

        if (null != adView)
            adView.removeAllViews();

        if (null != binding) {
            binding.bannerAdContainer.removeAllViews();
            binding.nativeAdContainer.removeAllViews();
            binding = null;
        }
    }

    // Clearing activity makes onNativeAdLoaded destroy late ads and the handler skip showing
    // messages.
    @Override
    public void onDetach() {
        super.onDetach();

        if (DEBUG) Log.d(TAG, "onDetach");

        activity = null;
    }

    // Pauses the banner while the fragment is not in the foreground; onResume resumes it.
    @Override
    public void onPause() {
        super.onPause();

        if (DEBUG) Log.d(TAG, "onPause");

        if (null != adView)
            adView.pause();
    }

    // Re-enables swiping on the shared pager, refreshes the disclaimer once after AppState.isReady
    // is set, and reloads data when the refresh timer reports its interval has passed.
    @Override
    public void onResume() {
        super.onResume();

        if (DEBUG) Log.d(TAG, "onResume");

        if (null != AppState.analysisPager)
            AppState.analysisPager.setUserInputEnabled(true);

        if (DEBUG) Log.d(TAG, "bRemoteConfigJustUpdated:" + AppState.isReady);

        if (AppState.isReady) {
            updateDisclaimer();
            // The flag is reset so the disclaimer is rebuilt only once per update, not on every
            // resume.
            AppState.isReady = false;
        }

        if ((null != refreshTimer) && refreshTimer.isAppStartedOverHours(baseIndex)) {
            if (DEBUG) Log.d(TAG, "appStartedOverHours:loadData");
            // The timestamp is reset before loading so the reload happens again only after the
            // next interval.
            refreshTimer.setLevelTimestamp(baseOffset);
            loadData();
        }

        if (null != adView)
            adView.resume();
    }

    // Reads sizes and colours, wires the swipe refresh, creates the banner and optional native ad,
    // starts the first load and, on Android 13 or later without notification rights, starts the
    // permission flow. Sizes are set before loadData so they are ready when results arrive.
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (DEBUG) Log.d(TAG, "onViewCreated");

        ballSizer = ScreenHelper.getInstance();

        if (null != binding) {
            binding.swipeRefresh.setOnRefreshListener(this::refreshData);
            this.updateDisclaimer();
        }

        noDataMessage = this.getString(R.string.msg_no_data_found);

        notificationPrompt = String.format(this.getString(R.string.notification_permission_prompt),
                this.getString(R.string.app_name));

        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        redTextColor = ContextCompat.getColor(app, R.color.redTextColor);
        margin = (int) getResources().getDimension(R.dimen.AllMargin);
        final int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Latest);
        // The resource factor is first adjusted by ScreenHelper, and the ball size in pixels is
        // then derived from that adjusted factor.
        final int iBallSizeFactor = ballSizer.adjustForBallSize(iDefaultBallSizeFactor);
        ballSize = ballSizer.calcColumnWidth(iBallSizeFactor, true);

        if (DEBUG) Log.d(TAG, "iDefaultBallSizeFactor:" + iDefaultBallSizeFactor);
        if (DEBUG) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (DEBUG) Log.d(TAG, "iBallFontSize:" + ballFontSize);
        if (DEBUG) Log.d(TAG, "iBallSize:" + ballSize);

        if (null != binding) {
            // A view can be recreated while the fragment lives on, so any earlier banner is
            // destroyed before a new one is made.
            if (null != adView)
                adView.destroy();

            adView = new AdView(activity);
            // The ad unit id stored in preferences wins, and the string resource is only the
            // fallback.
            final String sLatest_ID = prefs.getString(
                    this.getString(R.string.latest_id),
                    this.getString(R.string.AdMob_latest_ID)
            );

            if (DEBUG) Log.d(TAG, "sBannerID:latest_id:" + sLatest_ID);

            adView.setAdUnitId(sLatest_ID);
            binding.bannerAdContainer.post(this::loadBannerAd);
            final boolean bLatest = app.getPrefs().getBoolean("latest", false);

            if (DEBUG) Log.d(TAG, "nativeAdsSP:bLatest:" + bLatest);

            // The native ad is only loaded when the stored "latest" flag is true, which defaults
            // to false.
            if (bLatest) {
                final String sNativeLatest_ID = prefs.getString(this.getString(R.string.nativeLatest_id), this.getString(R.string.AdMob_native_latest_ID));
                binding.nativeAdContainer.post(() -> loadNativeAdById(sNativeLatest_ID));
            }
        }

        loadData();

        if (!app.isNotificationEnabled()) {
            if (DEBUG) Log.d(TAG, "hasNotificationRights:false");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                showNotificationRationale();
            }
        }
    }

    // When online, resets the refresh timestamp, shows the progress bar and starts a new download
    // thread; the handler hides the bar again. When offline, it hides the bar and shows a
    // non-cancelable error dialog whose OK button closes it.
    public void loadData() {
        if (AppState.hasInternet) {
            refreshTimer.setLevelTimestamp(baseOffset);

            if (null != binding)
                binding.progressBar.setVisibility(View.VISIBLE);

            xmlThread = new Thread(new XmlDownloadTask("https://apps.lottodata.example/android/uklotto/xml/current.xml"));
            xmlThread.start();
        }
        else {
            if (null != binding)
                binding.progressBar.setVisibility(View.INVISIBLE);

            try {
                final AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setTitle(R.string.error_title);
                adb.setMessage(this.getString(R.string.err_no_internet));
                adb.setIcon(R.drawable.ic_nointernet);
                adb.setCancelable(false);
                adb.setNegativeButton("OK", LatestFragment::dismissDialog);
                final AlertDialog alertDialog = adb.create();
                alertDialog.show();
            } catch (Exception e) {
                if (DEBUG) Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }

    // getActivity is already non-null here, so later code can use activity as the UI context until
    // onDetach.
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        if (DEBUG) Log.d(TAG, "===================" + TAG + "===================");

        if (DEBUG) Log.d(TAG, "onAttach"); // first hook available

        activity = getActivity();
    }

    // Gets the application and shared singletons before any view exists and stamps the refresh
    // time, so the first onResume does not reload again right after onViewCreated.
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DEBUG) Log.d(TAG, "onCreate");

        app = MyApp.getInstance();
        prefs = app.getPrefs();
        refreshTimer = AppPrefs.getInstance();
        refreshTimer.setLevelTimestamp(baseIndex);
    }

    // Inflates the view binding without attaching it and keeps the inflater and parent for
    // building labels later.
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (DEBUG) Log.d(TAG, "onCreateView");

        binding = LatestBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }

    // Runnable for xmlThread: fetches the feed at the given URL and reports the outcome to
    // mainHandler as one message.
    private class XmlDownloadTask implements Runnable {
        final String url;

        public XmlDownloadTask(final String url) {
            this.url = url;
        }

        /**
         * The message is obtained before the download so that every path, including exceptions,
         * can send it. A non-null, non-empty parse result sends what 1 with the list; an empty or
         * null result, or any exception while opening, reading or parsing, sends what 0.
         * Exceptions are always logged, even outside debug mode, and the stream is closed by
         * try-with-resources.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            final Message msg = mainHandler.obtainMessage();

            try (InputStream is = FirebasePerfUrlConnection.openStream(new URL(url))) {
                final List<LotteryDraw> results = LotteryXmlParser.parse(new InputSource(is));

                if (results != null && !results.isEmpty()) {
                    msg.what = 1; // request succeeded
                    msg.obj = results;

                    if (DEBUG)
                        Log.d(TAG, "sURL:" + url);

                    if (DEBUG)
                        Log.d(TAG, "DownloadXMLTask:success");
                } else {
                    msg.what = 0; // request failed

                    if (DEBUG)
                        Log.d(TAG, "DownloadXMLTask:failed");
                }

                msg.sendToTarget();
            } catch (final Exception fne) {
                msg.what = 0;
                msg.sendToTarget();

                Log.e(TAG, "DownloadXMLTask:" + fne.getMessage());
            }
        }
    }
}
