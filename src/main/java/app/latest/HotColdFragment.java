/*
 * Shows the hit counts from one downloaded statistics feed, sorted into six coloured tables, with
 * a legend giving each table's summed count. onViewCreated reads the ball groups and sizes, sets
 * up the banner and calls fetchData. When AppState reports internet access, fetchData starts
 * DownloadXmlTask on a background thread. That task parses the XML with StatDataParser and posts a
 * Message to the main-looper handler, which calls populateTables only while activity and binding
 * are both set. Pull-to-refresh repeats the same path, and every ball image drawn comes from
 * createBallDrawable.
 */
package app.latest;

import lottery.StatData;

import lottery.StatDataParser;

import ui.binding.AnalysisColourBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HotColdFragment extends Fragment {

    public static final String TAG = HotColdFragment.class.getName();
    /**
     * Copied from AppState.debugMode once per instance, so a later change to the flag does not
     * affect an existing fragment's logging.
     */
    private final boolean bDebug = AppState.debugMode;

    private View rootView;
    private Activity activity;
    private MyApp app;
    private SharedPreferences prefs;
    private AnalysisColourBinding binding;
    private LayoutInflater inflater;
    private ViewGroup container;
    private AdView adView;

    private int rowMargin;
    private int textColor;
    private int ballFontSize;
    private int ballSize;
    private String noDataMessage;
    private Drawable roundBorderDrawable;

    /**
     * One string array per colour table, indexed 0 to 5 in the order white, blue, pink, green,
     * yellow, purple. Ball numbers are matched without leading zeros, so a ball matches only if
     * its group stores it in that unpadded form.
     */
    private String[][] groups;
    private PreferenceHelper ballLookup;

    private Thread downloadThread;
    private final int groupCount = 6;
    /**
     * Per-group sum of hit counts, written by populateTables and read back for the legend; slot i
     * belongs to groups[i].
     */
    private final Integer[] totals = new Integer[] {0, 0, 0, 0, 0, 0 };

    private final int defaultStep = 1;
    private final int defaultOffset = 0;

    /**
     * The public no-argument constructor is needed because the system recreates fragments through
     * it.
     */
    public HotColdFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (bDebug) Log.d(TAG, "===================" + TAG + "===================");
        if (bDebug) Log.d(TAG, "onAttach");

        // Used as the Context for every view and dialog this fragment builds at runtime; onDetach
        // clears it.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bDebug) Log.d(TAG, "onCreate");

        app = MyApp.getInstance();
        prefs = app.getPrefs();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (bDebug) Log.d(TAG, "onCreateView");

        binding = AnalysisColourBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        // Stored so that populateTables and addNumberCell can inflate label_small later, using
        // container as the layout parent without attaching to it.
        this.container = container;
        this.inflater = inflater;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (bDebug) Log.d(TAG, "onViewCreated");

        ballLookup = PreferenceHelper.getInstance();
        groups = ballLookup.getGroups();

        if (binding != null) binding.refreshLayout.setOnRefreshListener(this::refreshData);

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        noDataMessage = getString(R.string.msg_no_data_found);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        roundBorderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);

        ScreenHelper screenHelper = ScreenHelper.getInstance();
        // The layout's scale factor is adjusted by ScreenHelper and turned into a column width,
        // which serves as both the width and the height of every table ball image.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Colour);
        int iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);
        ballSize = screenHelper.calcColumnWidth(iBallSizeFactor, true);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if (bDebug) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (bDebug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (bDebug) Log.d(TAG, "iBallSize:" + ballSize);
        if (bDebug) Log.d(TAG, "iRowMargin:" + rowMargin);

        if (binding != null) {
            // Release the previous banner before creating a new one
            if (adView != null) {
                adView.destroy();
            }

            adView = new AdView(activity);
            // The ad unit ID is read from preferences under the analysis_id key, and the built-in
            // ID is used when none is stored.
            String bannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
            if (bDebug) Log.d(TAG, "sBannerID:history_id:" + bannerID);
            adView.setAdUnitId(bannerID);

            // Posted to the container so that loadAd runs after layout; loadAd returns early if
            // the view has been destroyed by then.
            binding.adViewContainer.post(this::loadAd);
        }

        // Each new view, including one rebuilt after rotation, starts its own download.
        fetchData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bDebug) Log.d(TAG, "onPause");

        // Pause and resume keep the banner in step with the fragment. The AdView outlives
        // onDestroyView and is destroyed in onDestroy or when a new view replaces it.
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bDebug) Log.d(TAG, "onResume");

        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bDebug) Log.d(TAG, "onDestroyView");

        if (binding != null) {
            // The banner is detached from the old container so that it can later be added to a new
            // one.
            binding.adViewContainer.removeAllViews();
            binding = null;
        }

        if (rootView != null) rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bDebug) Log.d(TAG, "onDestroy");

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // A download that is still running is interrupted and its reference cleared. A message it
        // has already posted can still arrive, but the handler then finds binding null and draws
        // nothing.
        if (downloadThread != null) {
            handler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (bDebug) Log.d(TAG, "downloadXMLThread.interrupt()");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (bDebug) Log.d(TAG, "onDetach");

        activity = null;
    }

    /**
     * fetchData only starts the download, so the swipe spinner stops at once while the separate
     * progress bar stays visible until the handler hides it.
     */
    private void refreshData() {
        fetchData();

        binding.refreshLayout.setRefreshing(false);
    }

    private void loadAd() {
        if (binding == null) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        // MyApp supplies the size, which must be set before loadAd because an AdView cannot load
        // without one.
        AdSize adSize = app.getAdSize();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Clearing first keeps the container holding only this banner, even if loadAd runs more
        // than once.
        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);
    }

    public void fetchData() {
        String url = "https://apps.lotto-data.example/android/uklotto/xml/hotcool_100.xml";
        if (bDebug) Log.d(TAG,"sURL:" + url);

        // Without connectivity no thread starts, and any tables already drawn are left as they
        // are.
        if (AppState.hasInternet) {
            if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);

            // Each call creates a new thread and overwrites downloadThread, so onDestroy can reach
            // only the latest one; earlier downloads still deliver their messages.
            downloadThread = new Thread(new DownloadXmlTask(url));
            downloadThread.start();

        } else {
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);

            // Any exception while building or showing the dialog is logged rather than propagated.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_nointernet);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } catch (Exception ex) {
                Log.e(TAG, "Show Dialog: " + ex.getMessage());
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void populateTables(List<StatData> list) {
        // Cells per table row: 7 in portrait and 10 in landscape.
        Integer iNumOfCol = 7;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iNumOfCol = 10;
        }

        // Zeroed before each result is summed, so the legend shows only this result's sums, even
        // when two downloads overlap.
        for (int i = 0; i < groupCount; i++) {
            totals[i] = 0;
        }

        Integer i1 = 0;
        Integer i2 = 0;
        Integer i3 = 0;
        Integer i4 = 0;
        Integer i5 = 0;
        Integer i6 = 0;

        binding.whiteTable.setStretchAllColumns(true);
        binding.blueTable.setStretchAllColumns(true);
        binding.pinkTable.setStretchAllColumns(true);
        binding.greenTable.setStretchAllColumns(true);
        binding.yellowTable.setStretchAllColumns(true);
        binding.purpleTable.setStretchAllColumns(true);

        TableRow tbrow1 = new TableRow(activity);
        TableRow tbrow2 = new TableRow(activity);
        TableRow tbrow3 = new TableRow(activity);
        TableRow tbrow4 = new TableRow(activity);
        TableRow tbrow5 = new TableRow(activity);
        TableRow tbrow6 = new TableRow(activity);

        // Old rows are removed before refilling, so a refresh replaces the tables instead of
        // appending to them.
        binding.whiteTable.removeAllViews();
        binding.blueTable.removeAllViews();
        binding.pinkTable.removeAllViews();
        binding.greenTable.removeAllViews();
        binding.yellowTable.removeAllViews();
        binding.purpleTable.removeAllViews();

        for (StatData data : list) {
            String ball = data.getBallNo();
            // Leading zeros are stripped but a lone zero is kept: "07" becomes "7" and "00"
            // becomes "0".
            ball = ball.replaceFirst("^0+(?!$)", "");

            // The open field must hold a decimal integer, because parseInt throws on anything
            // else.
            Integer hitcount = Integer.parseInt(data.getOpen());
            // Each flag is true only for the exact string "Yes"; any other value, including "yes",
            // counts as false.
            Boolean bHot = data.getHotOpen().equals("Yes");
            Boolean bCool = data.getCoolOpen().equals("Yes");
            Boolean bOverdue = data.getCoolUnopen().equals("Yes");


            // Grouping code

            if (Arrays.asList(groups[0]).contains(ball)) {
                totals[0] += hitcount; // Increase total

                addNumberCell(tbrow1, ball, hitcount.toString(), bHot, bCool, bOverdue);

                // The pre-increment counts this cell first, so with 7 columns the 7th, 14th and
                // later cells each close a row and a fresh row is started.
                if (++i1 % iNumOfCol == 0) {
                    binding.whiteTable.addView(tbrow1);
                    tbrow1 = new TableRow(activity);
                }
            }
            else if (Arrays.asList(groups[1]).contains(ball)) {
                totals[1] += hitcount; // Increase total

                addNumberCell(tbrow2, ball, hitcount.toString(), bHot, bCool, bOverdue);

                if (++i2 % iNumOfCol == 0) {
                    binding.blueTable.addView(tbrow2);
                    tbrow2 = new TableRow(activity);
                }
            }
            else if (Arrays.asList(groups[2]).contains(ball)) {
                totals[2] += hitcount; // Increase total

                addNumberCell(tbrow3, ball, hitcount.toString(), bHot, bCool, bOverdue);

                if (++i3 % iNumOfCol == 0) {
                    binding.pinkTable.addView(tbrow3);
                    tbrow3 = new TableRow(activity);
                }
            }
            else if (Arrays.asList(groups[3]).contains(ball)) {
                totals[3] += hitcount; // Increase total

                addNumberCell(tbrow4, ball, hitcount.toString(), bHot, bCool, bOverdue);

                if (++i4 % iNumOfCol == 0) {
                    binding.greenTable.addView(tbrow4);
                    tbrow4 = new TableRow(activity);
                }
            }
            else if (Arrays.asList(groups[4]).contains(ball)) {
                totals[4] += hitcount; // Increase total

                addNumberCell(tbrow5, ball, hitcount.toString(), bHot, bCool, bOverdue);

                if (++i5 % iNumOfCol == 0) {
                    binding.yellowTable.addView(tbrow5);
                    tbrow5 = new TableRow(activity);
                }
            }
            else if (Arrays.asList(groups[5]).contains(ball)) {
                totals[5] += hitcount; // Increase total

                addNumberCell(tbrow6, ball, hitcount.toString(), bHot, bCool, bOverdue);

                if (++i6 % iNumOfCol == 0) {
                    binding.purpleTable.addView(tbrow6);
                    tbrow6 = new TableRow(activity);
                }
            }

        }

        // The trailing row is always added, whether partly filled or empty. For example, 10 balls
        // with 7 columns give one full row and one row of 3.
        binding.whiteTable.addView(tbrow1);
        binding.blueTable.addView(tbrow2);
        binding.pinkTable.addView(tbrow3);
        binding.greenTable.addView(tbrow4);
        binding.yellowTable.addView(tbrow5);
        binding.purpleTable.addView(tbrow6);

        // Add label
        int iBallLegendSize = (int) getResources().getDimension(R.dimen.AnalysisBallLegendSize);

        binding.tableLegend.setStretchAllColumns(true);
        TableRow tbrow;
        tbrow = new TableRow(activity);

        // Set the layout params
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        binding.tableLegend.setLayoutParams(params);

        // This local shadows the ballSize field: legend balls are half the AnalysisBallLegendSize
        // dimension, not the size of the table balls.
        int ballSize = iBallLegendSize / 2;

        if (bDebug) Log.d(TAG, "fontStyle:" + AppPrefs.getInstance().getFontStyle().getName());
        // With the xLarge font style each legend entry stacks its ball above its total instead of
        // placing them side by side.
        boolean xLarge = AppPrefs.getInstance().getFontStyle().getName().equals("xLarge");

        binding.tableLegend.removeAllViews();

        for (int i = 0; i < 6; i++)  {
            LinearLayout sl = new LinearLayout(activity);
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 0.14f);
            sl.setLayoutParams(trParams);

            if (xLarge) {
                sl.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                sl.setOrientation(LinearLayout.HORIZONTAL);
            }

            ImageView image = new ImageView(activity);
            LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ballSize, ballSize);
            sp.setMargins(1, 0, 1, 0);
            sp.gravity = Gravity.CENTER;
            // The legend ball for group i uses the "A" image of ball i*10+1 (1, 11, 21, 31, 41,
            // 51), with no number drawn on it.
            image.setImageDrawable(createBallDrawable(PreferenceHelper.getInstance().getBallResId("A", "" + ((i * 10) + 1)), ""));
            image.setLayoutParams(sp);

            TextView tv = (TextView) inflater.inflate(R.layout.label_small, container, false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            lp.setMargins(1, 0, 1, 0);
            lp.gravity = Gravity.CENTER;

            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(textColor);
            tv.setText(totals[i].toString());

            sl.addView(image);
            sl.addView(tv);
            tbrow.addView(sl);
        }

        binding.tableLegend.addView(tbrow);
    }

    private void addBallImage(TableRow tbrow, String ball) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(ballSize, ballSize);
        params.gravity = Gravity.CENTER;
        // The ball's own number is painted onto the image for its "A" resource.
        BitmapDrawable bd = createBallDrawable(ballLookup.getBallResId("A", ball), ball);

        ImageView imgView = new ImageView(activity);
        imgView.setImageDrawable(bd);
        imgView.setLayoutParams(params);
        imgView.setAdjustViewBounds(true);

        tbrow.addView(imgView);
    }

    private void addNumberCell(TableRow tbrow, String ball, String hitcount, Boolean bHot, Boolean bCool, Boolean bOverdue) {
        // Table within a row: ball image on top, hit count below
        TableLayout tblCurrent = new TableLayout(activity);
        TableRow trCurrent = new TableRow(activity);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(1, 1, 1, 1);

        trCurrent.setLayoutParams(params);
        trCurrent.setPadding(0, rowMargin, 0, rowMargin);
        trCurrent.setGravity(Gravity.CENTER);

        // Overdue balls get the rounded filled border behind their ball row.
        if (bOverdue) {
            trCurrent.setBackground(roundBorderDrawable);
        }

        addBallImage(trCurrent, ball);

        tblCurrent.addView(trCurrent);

        // Add row for label
        TableRow trLabel = new TableRow(activity);
        trLabel.setLayoutParams(params);

        TextView tv = (TextView) inflater.inflate(R.layout.label_small, container,false);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        tv.setLayoutParams(lp);
        tv.setText(hitcount);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        // Hot and cool each colour the count row and turn its text white. If a ball is flagged as
        // both, the cool blue wins because it is set last.
        if (bHot) {
            trLabel.setBackgroundColor(ContextCompat.getColor(app, R.color.redTextColor));
            tv.setTextColor(Color.WHITE);
        }

        if (bCool) {
            trLabel.setBackgroundColor(ContextCompat.getColor(app, R.color.blueTextColor));
            tv.setTextColor(Color.WHITE);
        }

        trLabel.addView(tv);

        tblCurrent.addView(trLabel);
        tbrow.addView(tblCurrent);
    }

    private BitmapDrawable createBallDrawable(int drawableId, String number) {

        // decodeResource returns an immutable bitmap, so a mutable ARGB_8888 copy is made for the
        // Canvas to draw on.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        // The text colour is looked up by the resource ID of the ball image in use.
        paint.setColor(ballLookup.getBallTextColor(drawableId));

        paint.setAntiAlias(true);
        paint.setFakeBoldText(true); // This will draw the text bold without changing the typeface itself.
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2.0f);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int size;
        if (ballFontSize < 0) { // Dynamic sizing
            int minSize = Math.min(width, height);
            // For example, an 80x80 bitmap gives a text size of 40 pixels.
            size = minSize / 2;
        }
        else { // Preset ball size
            size = ballFontSize;
        }
        paint.setTextSize(size);

        Canvas canvas = new Canvas(bitmap);
        // With Align.CENTER, x is the horizontal middle. The baseline is shifted so the glyphs'
        // middle sits at mid-height, since ascent is negative: with height 80, ascent -30 and
        // descent 8, the baseline is 40 + 11 = 51.
        canvas.drawText(number, width / 2.0f - 0.5f, height / 2.0f - ((paint.descent() + paint.ascent()) / 2.0f), paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    static HotColdFragment newInstance() {
        return new HotColdFragment();
    }

    private class DownloadXmlTask implements Runnable {

        private final String url;

        public DownloadXmlTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            // The message is obtained before the try so that the catch path can still send it with
            // what set to 0.
            Message msg = handler.obtainMessage();
            // try-with-resources closes the stream whether parsing succeeds or throws.
            try (InputStream is = FirebasePerfUrlConnection.openStream(new URL(url))) {

                InputSource inputSource = new InputSource(is);

                // Parse XML data
                List<StatData> dataList = StatDataParser.parse(inputSource);
                // A null or empty result is reported the same way as an exception, so the user
                // sees the no-data message in both cases.
                if (dataList != null && !dataList.isEmpty()) {
                    msg.what = 1;
                    msg.obj = dataList;

                    if (bDebug) Log.d(TAG, "DownloadXMLTask:success");

                } else {
                    msg.what = 0;

                    if (bDebug) Log.d(TAG, "DownloadXMLTask:failed");

                }

                msg.sendToTarget();

            } catch (Exception ex) {
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + ex.getMessage());
            }
        }
    }

    /**
     * Bound to the main looper, so populateTables and all view updates run on the UI thread even
     * though the download runs elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // 1: data downloaded, 0: no data
            switch (msg.what) {
                case 1:
                    // onDetach sets activity to null and onDestroyView sets binding to null, so a
                    // result that arrives after either is dropped instead of drawn.
                    if (msg.obj != null && activity != null && binding != null) {
                        List<StatData> dataList = (List<StatData>) msg.obj;
                        populateTables(dataList);
                    }
                    break;

                case 0:
                    if (activity != null) {
                        // Unlike case 1, this needs only the activity, so the message can still
                        // appear after the view is gone.
                        app.showMessage(activity, noDataMessage);
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }

            // Runs for every message, so the progress bar is hidden after success, failure and
            // unknown codes alike, as long as the view still exists.
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);

        }
    };
}
