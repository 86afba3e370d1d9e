/*
 * Shows a table of number combinations fetched as XML, with a banner ad and pull-to-refresh. A
 * background DownloadXmlTask parses the feed with CombinationParser and posts the list, or a
 * failure code, to a main-looper Handler, which builds a header row plus one row per combination;
 * each row is a label beside a grid of ball pairs drawn from pre-rendered numbered bitmaps. The
 * lifecycle sets the shared state in order: onAttach stores the activity, onCreate the app and
 * prefs, onCreateView the binding, inflater and container, and onViewCreated the sizes, colours,
 * ball drawables and ad before the first load. Because binding and activity are nulled in
 * onDestroyView and onDetach, the handler and the UI helpers check them before touching views.
 */
package app.latest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

import lottery.Combination;
import lottery.CombinationParser;
import ui.binding.AnalysisCombinationBinding;

public class AnalysisCombinationFragment extends Fragment {
    public static final String TAG = AnalysisCombinationFragment.class.getName();
    private final boolean debugEnabled = AppState.debugMode;
    private final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
    private SharedPreferences prefs;
    private Drawable highlightBackground;
    private Drawable greyBackground;
    private LayoutInflater inflater;
    private ViewGroup container;
    private int rowMargin;
    private int midRowMargin;
    private int textColor;
    private int backgroundColor;
    private int altRowColor;
    private int analysisGrey;
    private int ballWidth;
    private int ballFontSize;
    private View rootView;
    private static String noDataMessage;
    private Thread downloadThread;
    private Activity activity;
    private MyApp app;
    private final int oddRowValue = 1;
    private final int evenRowValue = 0;
    private AdView adView;
    private AnalysisCombinationBinding binding;


    /**
     * Runs on the main thread, so results from the download thread can build views here. Code 1
     * carries the parsed list in obj and code 0 means nothing was found or the download failed,
     * matching what DownloadXmlTask sends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message inputMessage) {
            switch (inputMessage.what) {
                case 1:
                    // The fragment may already be detached when a late message arrives, and a null
                    // activity would break the TableRow constructors.
                    if (inputMessage.obj != null && activity != null) {
                        @SuppressWarnings("unchecked") List<Combination> combinations = (List<Combination>) inputMessage.obj;
                        showCombinations(combinations);
                    }
                    break;
                case 0:
                    if (activity != null) {
                        app.showMessage(activity, noDataMessage);
                    }
                    break;
                default:
                    super.handleMessage(inputMessage);
                    break;
            }

            // The spinner is hidden after every message, success or failure, because
            // loadCombinations showed it before starting the thread.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Runs on its own thread from loadCombinations and talks to the UI only through the handler's
     * Message.
     */
    private class DownloadXmlTask implements Runnable {
        private final String urlString;

        public DownloadXmlTask(String url) {
            urlString = url;
        }

        public void run() {
            // obtainMessage binds the message to handler, so sendToTarget delivers it on the main
            // looper.
            Message completeMessage = handler.obtainMessage();

            // try-with-resources closes the stream whether parsing succeeds or throws. The URL is
            // opened through the Firebase Performance wrapper, which returns the response stream.
            try (java.io.InputStream is = FirebasePerfUrlConnection.openStream(new URL(urlString))) {
                List<Combination> result = CombinationParser.parse(new InputSource(is));

                // A null list and an empty list are both reported as code 0, so the handler shows
                // the no-data message rather than an empty table.
                if (result == null || result.isEmpty()) {
                    completeMessage.what = 0;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:failed");
                    }
                } else {
                    completeMessage.what = 1;
                    completeMessage.obj = result;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:success");
                    }
                }
                completeMessage.sendToTarget();
            } catch (Exception exception) {
                completeMessage.what = 0;
                completeMessage.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + exception.getMessage());
            }

        }
    }

    /**
     * An empty list leaves the current table and title as they are.
     */
    private void showCombinations(List<Combination> combinations) {
        if (binding != null && !combinations.isEmpty()) {
            // Clearing first means a refresh replaces the rows instead of appending a second copy.
            binding.combinationTable.removeAllViews();
            String combinationTemplate = getString(R.string.CombinationAnalysisTitle);
            addHeaderRow();
            int n = 0;
            for (Combination item : combinations) {
                // Rows alternate colours starting with the plain background: n=0 uses
                // backgroundColor, n=1 altRowColor, n=2 backgroundColor again. The local variable
                // shadows the field of the same name.
                int backgroundColor = n % 2 == evenRowValue ? this.backgroundColor : altRowColor;
                addCombinationRow(item, backgroundColor);
                n++;
            }

            // After the loop n equals the number of rows added, and it fills the title template.
            binding.titleLabel.setText(String.format(combinationTemplate, n));
        }
    }

    /**
     * The 0.25 weight of the label and the 0.75 weight set in createNumbersTable match the
     * header's column weights, so the columns line up.
     */
    private void addCombinationRow(Combination item, int backgroundColor) {
        TableRow row = new TableRow(activity);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        row.setBackgroundColor(backgroundColor);
        row.setPadding(1, rowMargin, 0, rowMargin);
        row.setLayoutParams(rowParams);
        row.addView(createLabel(item.getLabel(), 0.25f));
        row.addView(createNumbersTable(item.getNumbers(), item.getFlags()));
        binding.combinationTable.addView(row);
    }

    private void addHeaderRow() {
        TableRow row = new TableRow(activity);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER;
        row.setLayoutParams(rowParams);
        row.setBackgroundColor(analysisGrey);
        row.addView(this.createLabel(getString(R.string.lblFreqTitle), 0.25f)); // 1st Column
        row.addView(this.createLabel(getString(R.string.lblPairTitle), 0.75f)); // 2nd Column
        binding.combinationTable.addView(row);
    }

    /**
     * A width of 0 with a weight makes the TableRow share its width in proportion to the weights.
     * Inflating with attachToRoot false only borrows container for layout parameters, and the
     * caller adds the view itself.
     */
    private TextView createLabel(String text, float weight) {
        TextView labelTextView = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        labelTextView.setText(text);
        labelTextView.setGravity(Gravity.CENTER);
        labelTextView.setTextColor(textColor);
        labelTextView.setTypeface(Typeface.DEFAULT_BOLD);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight);
        layoutParams.setMargins(1, rowMargin, 1, rowMargin);
        layoutParams.gravity = Gravity.CENTER;
        labelTextView.setLayoutParams(layoutParams);

        return labelTextView;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The swipe indicator is cleared at once, because the progress bar shows the download that was
     * just started.
     */
    private void refreshData() {
        loadCombinations();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Runs from a post in onViewCreated, so the view may be gone by now, hence the binding and
     * activity check.
     */
    private void loadAd() {
        if (binding != null && activity != null) {

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = app.getAdSize();

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);

            // Emptying the container first keeps one ad view in it when onViewCreated runs more
            // than once.
            binding.adViewContainer.removeAllViews();
            binding.adViewContainer.addView(adView);
        }
    }

    public AnalysisCombinationFragment() {
    }

    static AnalysisCombinationFragment newInstance() {
        return new AnalysisCombinationFragment();
    }

    /**
     * The pair is split on a literal '|' (escaped for the regex) with a limit of 2, so "7|23"
     * gives ["7","23"]. A string without the separator gives one element, and the row is returned
     * without balls.
     */
    private LinearLayout createBallRow(String ballNumbers, boolean highlight) {
        final String splitRegEx = "\\|";
        String[] numbers = ballNumbers.split(splitRegEx, 2);
        LinearLayout ballLayoutRow = new LinearLayout(activity);

        TableRow.LayoutParams ballLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        ballLayoutParams.setMargins(1, 1, 1, 1);
        ballLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
        ballLayoutRow.setLayoutParams(ballLayoutParams);
        ballLayoutRow.setBackground(highlight ? highlightBackground : greyBackground);
        ballLayoutRow.setPadding(midRowMargin, 1, midRowMargin, 1);

        if (numbers.length == 2) {
            for (String number : numbers) {
                ImageView ballView = new ImageView(activity);
                // Number n uses index n-1, so "7" takes ballDrawables[6]. Only 1 to 59 have
                // drawables, so other values throw IndexOutOfBoundsException.
                ballView.setImageDrawable(ballDrawables.get(Integer.parseInt(number) - 1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ballWidth, ballWidth);
                layoutParams.setMargins(1, rowMargin, 1, rowMargin);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                ballView.setLayoutParams(layoutParams);
                ballView.setAdjustViewBounds(true);
                ballLayoutRow.addView(ballView);
            }
        }

        return ballLayoutRow;
    }

    /**
     * column and highlight are '#'-separated lists read in parallel by index, so highlight needs
     * at least as many entries as column. A flag of exactly "0" means plain and any other value
     * means highlighted.
     */
    private TableLayout createNumbersTable(String column, String highlight) {
        final String splitRegEx = "#";
        String[] groups = column.split(splitRegEx);
        String[] flags = highlight.split(splitRegEx);
        TableLayout table = new TableLayout(activity);
        TableRow.LayoutParams tableParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.75f);
        tableParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        table.setLayoutParams(tableParams);
        TableRow tableRow = new TableRow(activity);
        int i = 0;

        for (String group : groups) {
            boolean isHighlighted = !flags[i].equals("0");

            // Three pairs go in each TableRow: at i=3 and i=6 the full row is added and a new one
            // started, so 7 groups give rows of 3, 3 and 1.
            if (i > 0 && i % 3 == 0) {
                table.addView(tableRow);
                tableRow = new TableRow(activity);
            }

            tableRow.addView(createBallRow(group, isHighlighted));
            i++;
        }
        // The last row is added after the loop, since the loop adds a row only when the next one
        // starts.
        table.addView(tableRow);
        return table;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (debugEnabled) {
            Log.d(TAG, "onDestroy");
        }

        // The AdView is destroyed here rather than in onDestroyView, so it lasts as long as the
        // fragment.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Interrupting the download thread does not stop a late message. The handler's checks on
        // activity and binding cover that case.
        if (downloadThread != null) {
            handler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (debugEnabled) {
            Log.d(TAG, "onDestroyView");
        }

        if (adView != null) {
            adView.removeAllViews();
        }

        // With binding null, messages handled later and a pending loadAd skip all view work.
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (debugEnabled) {
            Log.d(TAG, "onDetach");
        }

        // The drawables are rebuilt in onViewCreated, so they are not kept while the fragment has
        // no activity.
        if (!ballDrawables.isEmpty()) {
            ballDrawables.clear();
        }

        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (debugEnabled) {
            Log.d(TAG, "onPause");
        }

        // The AdView is paused and resumed along with the fragment.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (debugEnabled) {
            Log.d(TAG, "onResume");
        }

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (debugEnabled) {
            Log.d(TAG, "onViewCreated");
        }

        // binding is set in onCreateView, which runs before this method.
        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(
                    this::refreshData
            );
        }

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        midRowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);
        // noDataMessage is read here and shown by the handler when a download reports code 0.
        noDataMessage = getString(R.string.msg_no_data_found);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        backgroundColor = ContextCompat.getColor(app, R.color.backgroundColor);
        altRowColor = ContextCompat.getColor(app, R.color.altRowColor);
        analysisGrey = ContextCompat.getColor(app, R.color.AnalysisGrey);
        highlightBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);
        greyBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.grey_border, null);

        // The integer resource gives a default factor, ScreenHelper adjusts it for ball size, and
        // calcColumnWidth turns it into pixels, which are used as both the width and the height of
        // each ball image.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_History);
        ScreenHelper screenHelper = ScreenHelper.getInstance();
        int iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);
        int iBallSize = screenHelper.calcColumnWidth(iBallSizeFactor, true);
        ballWidth = iBallSize;

        // createBallDrawable reads ballFontSize, so it must be set before the drawables are built.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        if (debugEnabled) {
            Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
            Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
            Log.d(TAG, "iBallSize:" + iBallSize);
        }

        // Clearing first keeps exactly 59 drawables, so number n stays at index n-1.
        if (!ballDrawables.isEmpty()) {
            ballDrawables.clear();
        }

        int style = PreferenceHelper.getInstance().getBallResId("A", "1");
        // Each number from 1 to 59 gets its own bitmap with the number drawn on the chosen ball
        // style, built once per view instead of once per ball shown.
        for (int i = 1; i <= 59; i++) {
            ballDrawables.add(this.createBallDrawable(style, Integer.toString(i)));
        }

        if (binding != null) {
            // A view created again would otherwise leave the earlier AdView undestroyed.
            if (adView != null) {
                adView.destroy();
            }

            adView = new AdView(activity);

            // The ad unit id comes from prefs under the analysis_id key, falling back to the
            // AdMob_latest_ID string resource.
            final String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));

            if (debugEnabled) {
                Log.d(TAG, "sBannerID:FragmentAnalysisCombination:" + sBannerID);
            }
            adView.setAdUnitId(sBannerID);
            // Posting delays the ad request until the container has been through a layout pass.
            binding.adViewContainer.post(
                    this::loadAd
            );

        }

        // The load starts last, so the handler, which runs after this method returns, finds the
        // colours, sizes and drawables ready.
        loadCombinations();
    }

    /**
     * Each call starts a new thread and replaces the downloadThread reference. Refresh calls it as
     * well as onViewCreated.
     */
    public void loadCombinations() {
        String sURL = "https://apps.example/android/lotto/xml/comb2.xml";

        if (debugEnabled) {
            Log.d(TAG, "sURL:" + sURL);
        }

        // The check uses the cached AppState.hasInternet flag rather than testing the network
        // here.
        if (AppState.hasInternet) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            downloadThread = new Thread(new DownloadXmlTask(sURL));
            downloadThread.start();
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            // The dialog can't be cancelled and only its OK button closes it. An exception while
            // building or showing it is logged, not rethrown.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(this.getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_nointernet);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", AnalysisCombinationFragment::dismissDialog);

                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }

    /**
     * Returns null when the drawable resource can't be loaded. Otherwise the ball is drawn at its
     * intrinsic size into an ARGB bitmap and the number is painted centred on top.
     */
    public BitmapDrawable createBallDrawable(int ballSegment, String number) {
        BitmapDrawable result = null;
        Drawable ballImageSource = AppCompatResources.getDrawable(activity, ballSegment);

        if (ballImageSource != null) {
            Bitmap ballImage = Bitmap.createBitmap(ballImageSource.getIntrinsicWidth(), ballImageSource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(Color.DKGRAY);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(50);
            int ballImageWidth = ballImage.getWidth();
            int ballImageHeight = ballImage.getHeight();
            // A negative ballFontSize falls back to half the smaller side, so an 80x80 ball gets
            // 40 px text.
            int textWidth = (ballFontSize >= 0) ? ballFontSize : (Math.min(ballImageWidth, ballImageHeight) / 2);
            paint.setTextSize(textWidth);
            Canvas canvas = new Canvas(ballImage);
            ballImageSource.setBounds(0, 0, ballImageSource.getIntrinsicWidth(), ballImageSource.getIntrinsicHeight());
            ballImageSource.draw(canvas);
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down to
            // centre the glyphs vertically. With ascent -30 and descent 8 the baseline sits 11 px
            // below the middle.
            canvas.drawText(number, ballImageWidth / 2f - 0.5f, ballImageHeight / 2f - ((paint.descent() + paint.ascent()) / 2), paint);
            result = new BitmapDrawable(getResources(), ballImage);
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (debugEnabled) {
            Log.d(TAG, "===================" + TAG + "===================");
        }

        if (debugEnabled) {
            Log.d(TAG, "onAttach");
        }

        // Every view builder and dialog in this class uses the stored activity, and onDetach nulls
        // it.
        activity = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            Log.d(TAG, "onCreate");
        }

        // prefs supplies the banner ad unit id in onViewCreated.
        this.app = MyApp.getInstance();
        this.prefs = app.getPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debugEnabled) {
            Log.d(TAG, "onCreateView");
        }

        binding = AnalysisCombinationBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // inflater and container are kept for createLabel, which inflates labels long after this
        // method returns.
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }
}
