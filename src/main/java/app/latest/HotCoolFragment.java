/*
 * Shows a grid of statistics for balls 1 to 59. A background thread downloads an XML document,
 * StatDataParser turns it into StatData records, and a Handler on the main looper receives the
 * result and builds the table. onViewCreated sets up the colours, sizes and one pre-drawn ball
 * image per number before it starts the download, so populateGrid can look up ballDrawables by
 * ball number minus one. Each group of seven records becomes two table rows: one row of ball
 * images and one row of paired counts, red for open and blue for unopen, filled in when the record
 * flags the count as hot. A banner ad is built for each view and is paused, resumed and destroyed
 * along with the fragment.
 */
package app.latest;

import lottery.StatData;
import lottery.StatDataParser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ui.binding.HotCoolBinding;

/**
 * Instances come from newInstance or the framework through the public no-argument constructor,
 * which is also where the result Handler is built.
 */
public class HotCoolFragment extends Fragment {
    public static final String TAG = HotCoolFragment.class.getName();
    private final boolean DEBUG = AppState.debugMode;

    // User Interface
    private HotCoolBinding binding;
    private View rootView;

    // System Context
    private AdView adView;
    private SharedPreferences prefs;
    private MyApp app;
    private Activity activity;

    // Thread
    private Thread loadThread;
    /**
     * Runs on the main looper, so populateGrid and the message dialog touch views only on the UI
     * thread. Message 0 means no data and message 1 carries the parsed list in obj.
     */
    private final Handler handler;

    // Array List
    private final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();

    /**
     * First number in the drawing loop of onViewCreated, which runs up to 59 so that index 0 of
     * ballDrawables holds ball 1.
     */
    private final int minBallNumber = 1;
    private final int zeroBallNumber = 0;

    //Device Setting
    private int fontSize;
    /**
     * Pixel width and height of each ball ImageView, computed in onViewCreated from the screen
     * helper and the BallScaleFactor_HotCool resource.
     */
    private int ballSize;
    /**
     * Used both as the vertical margin and as the vertical padding of each ball cell in
     * addBallRow.
     */
    private int rowMargin;

    private int blueColor, redColor;
    private Drawable roundBorder;
    private LayoutInflater inflater;
    private ViewGroup container;

    /**
     * Static, so it is shared by every instance of this fragment; it is set in onViewCreated and
     * read by the handler for message 0.
     */
    private static String noDataMessage;

    public HotCoolFragment(){
        handler = new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 0:
                        // activity is null after onDetach, so a no-data result that arrives late
                        // shows nothing.
                        if(activity != null) app.showMessage(activity, noDataMessage);
                        break;
                    case 1:
                        List<StatData> bs = (List<StatData>) msg.obj;
                        // The grid is built only while the fragment is attached, and populateGrid
                        // also returns if the view binding has been released.
                        if (msg.obj != null && activity != null) populateGrid(bs);
                        break;
                    default:
                        super.handleMessage(msg);
                }
                // The spinner is hidden for every message, unknown codes included, as long as the
                // view still exists.
                if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
            }
        };
    }


    /**
     * Consumes the records in list order. At most 59 records fit, because dOpens and dUnopens have
     * 59 slots, and each ball number must lie between 1 and 59 to index ballDrawables.
     */
    private void populateGrid(List<StatData> stats) {
        if (binding == null) return;
        int i = 0;
        String number;
        int color;

        // Clears the earlier grid so that a pull-to-refresh replaces the rows instead of appending
        // a second set.
        binding.statTable.removeAllViews();

        int iSumOpen = 0;
        int iSumUnopen = 0;
        int iAvgOpen;
        int iAvgUnopen;
        double dMaxCount = 0;

        double[] dOpens = new double[59];
        double[] dUnopens = new double[59];
        TableRow tableRow = new TableRow(activity);
        TableRow tableRow2 = new TableRow(activity);
        LinearLayout linearLayout;
        TextView textView;
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        for (StatData data : stats) {
            // A new pair of rows starts at records 0, 7, 14 and so on; for example, record 9 lands
            // in the second pair.
            if (i % 7 == 0) {
                tableRow = new TableRow(activity);
                tableRow2 = new TableRow(activity);
            }
            number = data.getBallNo();
            // Ball number "12" picks ballDrawables index 11. The unopen count is passed so that
            // addBallRow can draw a ring when it is "0".
            addBallRow(tableRow, ballDrawables.get(Integer.parseInt(number) - 1), data.getUnopen());

            linearLayout = new LinearLayout(activity);
            textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
            textView.setLayoutParams(params);
            textView.setText(data.getOpen());
            color = redColor;
            textView.setTextColor(color);
            // A hot open count is shown as white text on a red fill instead of red text on the
            // default background.
            if (data.getHotOpen().equalsIgnoreCase("Yes")) {
                textView.setBackgroundColor(color);
                textView.setTextColor(Color.WHITE);
            }
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView);
            textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
            textView.setLayoutParams(params);
            textView.setText(data.getUnopen());
            color = blueColor;
            textView.setTextColor(color);
            if (data.getHotUnopen().equalsIgnoreCase("Yes")) {
                textView.setBackgroundColor(color);
                textView.setTextColor(Color.WHITE);
            }
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView);
            tableRow2.addView(linearLayout);
            dOpens[i] = Double.parseDouble(data.getOpen());
            dUnopens[i] = Double.parseDouble(data.getUnopen());
            if (dUnopens[i] > dMaxCount) dMaxCount = dUnopens[i];
            if (dOpens[i] > dMaxCount) dMaxCount = dOpens[i];

            // Both rows go into the table as soon as their group starts; the next six records are
            // added to the same row objects afterwards, so they still show up.
            if (i % 7 == 0) {
                binding.statTable.addView(tableRow);
                binding.statTable.addView(tableRow2);
            }
            i += 1;
            // These parse calls throw NumberFormatException for a non-numeric count, which would
            // stop the grid partway through.
            iSumOpen += Integer.parseInt(data.getOpen());
            iSumUnopen += Integer.parseInt(data.getUnopen());
        }
        // Integer division by 59, the number of balls, drops the remainder: a total of 600 gives
        // 10.
        iAvgOpen = iSumOpen / 59; // average open count out of 100 draws
        iAvgUnopen = iSumUnopen / 59; //  average unopen count out of 100 draws
        // The first format argument fills the draw count in the label text; the second is the
        // truncated average.
        binding.avgOpenLabel.setText(String.format(getString(R.string.stat_avgopen),"100", iAvgOpen));
        binding.avgUnopenLabel.setText(String.format(getString(R.string.stat_avgunopen),"100", iAvgUnopen));
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * Called by the swipe-to-refresh listener. It stops the swipe spinner as soon as the thread
     * starts, while the progress bar shown by loadData tracks the download itself.
     */
    private void reloadData() {
        loadData();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Runs later on the UI thread through post, so it returns if the view was destroyed in the
     * meantime. The AdView from onViewCreated gets the app's ad size and is placed into the
     * cleared container.
     */
    private void loadBannerAd() {
        if (binding == null) return;
        AdSize adSize;
        AdRequest adRequest = new AdRequest.Builder().build();
        adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);
    }
    static HotCoolFragment newInstance() {
        return new HotCoolFragment();
    }
    /**
     * Decodes the ball image and copies it into a mutable ARGB_8888 bitmap so the number can be
     * painted onto it. A negative fontSize falls back to half the smaller side, so an 80 by 80
     * image gives text size 40. The y position subtracts half of descent plus ascent; ascent is
     * negative, so this moves the baseline down and centres the glyphs vertically.
     */
    private BitmapDrawable createBallDrawable(int id, @NonNull String number, int fontColor) {

        // Load ball image, make it editable
        Bitmap ball = BitmapFactory.decodeResource(getResources(), id).copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColor(fontColor); // Text Color
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2f); // text thickness
        int w = ball.getWidth();
        int h = ball.getHeight();
        paint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2 : fontSize);
        Canvas canvas = new Canvas(ball);
        float x = (w / 2.0f) - 0.5f;
        float y = (h / 2.0f) - ((paint.descent() + paint.ascent()) / 2.0f) + 0.5f;
        canvas.drawText(number, x, y, paint);
        return new BitmapDrawable(getResources(), ball);
    }

    /**
     * Destroys the ad and interrupts a download that is still running. Any message sent afterwards
     * is ignored by the handler while activity or binding is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(DEBUG) Log.d(TAG,  "onDestroy");
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (loadThread != null){
            handler.removeCallbacks(loadThread);
            if (loadThread.isAlive()) {
                loadThread.interrupt();
                loadThread = null;
            }
        }
        if (rootView != null) rootView = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(DEBUG) Log.d(TAG,  "onDestroyView");
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
        if (adView != null) adView.removeAllViews();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        if(DEBUG) Log.d(TAG,  "onDetach");
        activity = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        if(DEBUG) Log.d(TAG,  "onPause");
        if (adView != null) adView.pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(DEBUG) Log.d(TAG,  "onResume");
        if (adView != null) adView.resume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(DEBUG) Log.d(TAG,  "onViewCreated");
        if (binding != null) {
            binding.statTable.setStretchAllColumns(true);
            binding.refreshLayout.setOnRefreshListener(this::reloadData);
        }

        PreferenceHelper ballLookup = PreferenceHelper.getInstance();
        Resources resources = getResources();
        rowMargin = (int) resources.getDimension(R.dimen.rowMargin);
        noDataMessage = getString(R.string.msg_no_data_found);
        redColor = ContextCompat.getColor(app, R.color.redTextColor);
        blueColor = ContextCompat.getColor(app, R.color.blueTextColor);
        roundBorder = ResourcesCompat.getDrawable(resources, R.drawable.round_border_filled, null);

        int iDefaultBallSizeFactor;
        int iBallSizeFactor;
        iDefaultBallSizeFactor = resources.getInteger(R.integer.BallScaleFactor_HotCool);

        ScreenHelper screenHelper = ScreenHelper.getInstance();
        iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);

        ballSize = screenHelper.calcColumnWidth(iBallSizeFactor, true);

        fontSize = (int) resources.getDimension(R.dimen.BallFontSize);
        if(DEBUG) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if(DEBUG) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if(DEBUG) Log.d(TAG, "iBallSize:" + ballSize);
        if(DEBUG) Log.d(TAG, "iRowMargin:" + rowMargin);

        // The list is rebuilt on each view creation. Clearing it first keeps exactly 59 entries,
        // so the index stays equal to the ball number minus one.
        if (!ballDrawables.isEmpty()) ballDrawables.clear();
        for (int i=minBallNumber; i<= 59; i++){
            String sBallNumber = Integer.toString(i);
            // Each number takes its image from the helper's "A" set, and the text is drawn in the
            // colour the helper pairs with that image.
            int resourceId = ballLookup.getBallResId("A", sBallNumber);
            ballDrawables.add(createBallDrawable(resourceId, sBallNumber, ballLookup.getBallTextColor(resourceId)));
        }

        // A previous AdView is destroyed before a new one is created for this view, and the load
        // is posted so that it runs against the new container.
        if (binding != null) {
            if (adView != null) adView.destroy();
            adView = new AdView(activity);
            // A preference can override the ad unit id; otherwise the bundled id is used.
            String adUnitId = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
            if(DEBUG) Log.d(TAG, "sBannerID:analysis_id:" + adUnitId);
            adView.setAdUnitId(adUnitId);
            binding.adViewContainer.post(this::loadBannerAd);
        }
        loadData();
    }
    /**
     * Wraps one ball image in a centred LinearLayout with rowMargin spacing and adds it as one
     * cell of row. sKey is the unopen count, and only "0" gives the cell the round border
     * background.
     */
    public void addBallRow(@NonNull TableRow row, BitmapDrawable drawnBall, String sKey) {

        // Setup Parent Layout, with ball in center
        LinearLayout inner = new LinearLayout(activity);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
        rowParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        rowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rowParams.setMargins(1, rowMargin, 1, rowMargin);
        inner.setLayoutParams(rowParams);

        inner.setGravity(Gravity.CENTER);
        inner.setPadding(0, rowMargin, 0, rowMargin);

        // Setup layout for ball
        LinearLayout.LayoutParams ballParams = new LinearLayout.LayoutParams (this.ballSize, this.ballSize);
        ballParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        // Create the imageview to hold the ball
        ImageView ballView = new ImageView(activity);
        ballView.setImageDrawable(drawnBall);
        ballView.setLayoutParams(ballParams);
        ballView.setAdjustViewBounds(true);
        // Draw a circle around zero number
        if (sKey.equalsIgnoreCase("0")) inner.setBackground(roundBorder);

        inner.addView(ballView);
        row.addView(inner);
    }

    /**
     * Starts a new download thread on each call while online, and the thread reports back through
     * the handler. When offline, it hides the spinner and shows a dialog that can only be closed
     * with its OK button; any exception thrown while building or showing the dialog is just
     * logged.
     */
    public void loadData() {
        if (AppState.hasInternet) {
            if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);
            String sURL = "https://data.lotto-stats.example/android/uklotto/xml/hotcool_100.xml";
            if(DEBUG) Log.d(TAG, "sURL:" + sURL);
            loadThread = new Thread(new XmlDownloadTask(sURL));
            loadThread.start();
        } else {
            // Display error on the screen, and don't attempt to load Grid ( no data to load)
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder (activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_nointernet);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", (dialog, which) -> dismissDialog(dialog, which));
                builder.create().show();
            } catch (Exception e) { Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (DEBUG) Log.d(TAG, "===================" + TAG + "===================");
        if(DEBUG) Log.d(TAG,  "onAttach");
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DEBUG) Log.d(TAG,  "onCreate");
        // app and prefs must be set here because onViewCreated reads them later for the colours
        // and the ad unit id.
        app = MyApp.getInstance();
        prefs = app.getPrefs();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(DEBUG) Log.d(TAG,  "onCreateView");
        // container and inflater are kept so that populateGrid can inflate label_small views
        // against the same parent without attaching them to it.
        binding = HotCoolBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }

    /**
     * Runs off the main thread. It opens the URL through the Firebase Performance stream wrapper,
     * parses the XML, and sends message 1 with a non-empty list, or 0 for a null or empty result
     * or for any exception.
     */
    private class XmlDownloadTask implements Runnable {
        private final String url;
        public XmlDownloadTask(String u) {
            this.url = u;
        }
        public void run() {
            List<StatData> statData;
            Message msg = handler.obtainMessage();
            try (InputStream inputStream = FirebasePerfUrlConnection.openStream(new URL(url))) {
                InputSource xmIs = new InputSource(inputStream);
                statData = StatDataParser.parse(xmIs);
                if (statData != null && !statData.isEmpty()) {
                    msg.what = 1;
                    msg.obj = statData;
                    if(DEBUG) Log.d(TAG, "DownloadXMLTask:success");
                } else {
                    msg.what = 0;
                    if(DEBUG) Log.d(TAG, "DownloadXMLTask:failed");
                }
                msg.sendToTarget();
            } catch (Exception ex) {
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + ex.getMessage());
            }
        }
    }
}
