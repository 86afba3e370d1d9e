/*
 * Shows odd/even statistics for lottery draws. It downloads an XML feed on a worker thread, parses
 * it into OddEvenData rows and builds a table of ball images and labelled stat rows on the main
 * thread. onCreate and onCreateView store the app, prefs, inflater and binding. onViewCreated then
 * loads sizes, colours, label strings and ball resources, sets up a banner ad and starts the first
 * load. XmlDownloadTask reports through mainHandler, which shows a no-data message or calls
 * renderRows. The lifecycle callbacks clear binding and activity, so late results skip the view
 * work.
 */
package app.latest;

import ui.binding.OddEvenBinding;

import lottery.OddEvenData;
import lottery.OddEvenParser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.util.List;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

public class OddEvenFragment extends Fragment {
  public static final String TAG = OddEvenFragment.class.getName();
  /**
   * Copied once when the class is initialised, so a later change to AppState.debugMode does not
   * change logging here.
   */
  private static final boolean DEBUG = AppState.debugMode;
  /**
   * These static strings are filled in onViewCreated and shared by every instance. They must be
   * set before renderRows or createBallDrawable runs, because createBallDrawable compares its text
   * with evenShortLabel to pick the text colour.
   */
  private static String noDataMessage;
  private static String propLabel, freqLabel, actualFreqLabel, lastOccurLabel, oddShortLabel, evenShortLabel;
  private final int oddIndex = 1;
  private final int evenIndex = 0;
  /**
   * Runs on the main looper, so the table can be built from results sent by the download thread.
   * The progress bar is hidden for every message. binding and activity are checked because the
   * view or the activity may be gone by the time the download finishes.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (OddEvenFragment.this.binding != null) {
        OddEvenFragment.this.binding.progressBar.setVisibility(View.INVISIBLE);
      }
      switch (msg.what) {
        // what 0 means the download failed or parsed to nothing.
        case 0:
          if (OddEvenFragment.this.activity != null)
            app.showMessage(OddEvenFragment.this.activity, OddEvenFragment.noDataMessage);
          break;

        // what 1 means obj carries the non-empty parsed list.
        case 1:
          if (msg.obj != null && OddEvenFragment.this.activity != null) {
            //noinspection unchecked
            List<OddEvenData> rows = (List<OddEvenData>) msg.obj;
            OddEvenFragment.this.renderRows(rows);
          }
          break;

        default:
          super.handleMessage(msg);
      }

    }
  };
  private Activity activity;
  private OddEvenBinding binding;
  private MyApp app;
  private SharedPreferences prefs;
  private ViewGroup container;
  private View rootView;
  private LayoutInflater inflater;
  /**
   * Pixel text size for ball labels; a negative value makes createBallDrawable use half of the
   * bitmap's smaller side instead.
   */
  private int ballTextSize;
  /**
   * Side length in pixels of each square ball cell, computed through ScreenHelper in
   * onViewCreated.
   */
  private int ballSize;
  private int backgroundColor;
  private int greyColor;
  private int textColor;
  /**
   * Background for the ball row whose last-occurrence value is "0"; every other ball row gets
   * greyColor.
   */
  private int curBallColor;
  private AdView adView;
  /**
   * The most recently started download thread; onDestroy interrupts it if it is still running.
   */
  private Thread loadThread;
  /**
   * Ball images and matching text colours for odd and even balls, resolved through
   * PreferenceHelper in onViewCreated.
   */
  private int oddImageRes, evenImageRes, oddPaintColor, evenPaintColor;
  private int rowMargin;

  public OddEvenFragment() {
  }

  /**
   * Clears the table, then adds one ball row and four stat rows (propLabel, freqLabel,
   * actualFreqLabel, lastOccurLabel) for each entry. An empty list or a null binding leaves the
   * current table as it is.
   */
  private void renderRows(List<OddEvenData> rows) {
    if (this.binding != null && !rows.isEmpty()) {
      this.binding.oddevenTable.removeAllViews();

      for (OddEvenData row : rows) {
        // A last-occurrence value of "0" marks the combination that addOddEvenRow highlights.
        boolean isCurCombination = row.getLastOccur().equals("0");
        this.addOddEvenRow(this.binding.oddevenTable, row.getComb(), isCurCombination);
        this.addStatRow(this.binding.oddevenTable, propLabel, row.getStatProp());
        this.addStatRow(this.binding.oddevenTable, freqLabel, row.getStatDraws());
        this.addStatRow(this.binding.oddevenTable, actualFreqLabel, row.getActualDraws());
        this.addStatRow(this.binding.oddevenTable, lastOccurLabel, row.getLastOccur());
      }
    }
  }

  /**
   * comb has the form "odd|even", so "3|2" gives three odd balls followed by two even balls. A
   * count of 0 adds no balls of that kind. Text without '|', or with a part that is not an
   * integer, makes the parsing throw.
   */
  private void addOddEvenRow(TableLayout tl, String comb, boolean isCurCombination) {
    TableRow tr = new TableRow(activity);
    String[] combData = comb.split("\\|", 2);
    int i;
    if (Integer.parseInt(combData[0]) > 0) {
      for (i = 0; i < Integer.parseInt(combData[0]); ++i) {
        this.addBallImage(tr, this.oddImageRes, oddShortLabel);
      }
    }

    if (Integer.parseInt(combData[1]) > 0) {
      for (i = 0; i < Integer.parseInt(combData[1]); ++i) {
        this.addBallImage(tr, this.evenImageRes, evenShortLabel);
      }
    }

    if (isCurCombination) {
      tr.setBackgroundColor(this.curBallColor);
    } else {
      tr.setBackgroundColor(this.greyColor);
    }

    // Weight 0 keeps the ball row at its content width instead of stretching it.
    TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
    params.setMargins(1, this.rowMargin, 5, this.rowMargin);
    tr.setLayoutParams(params);
    tl.addView(tr);
  }

  /**
   * Adds a two-cell row in which the title spans three columns and the value spans two.
   */
  private void addStatRow(TableLayout tl, String title, String value) {
    TableRow tr = new TableRow(activity);
    TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
    tr.addView(this.createLabel(title, 3));
    // The value "-1" is shown as the not-drawn-yet string instead of the raw number.
    if (value.equals("-1")) {
      value = getString(R.string.notdrawnyet);
    }

    tr.addView(this.createLabel(value, 2));
    tr.setLayoutParams(params);
    tl.addView(tr);
  }

  /**
   * Wraps each ball ImageView in a LinearLayout of ballSize by ballSize, so the ball is centred
   * vertically in its cell and keeps its aspect ratio through adjustViewBounds. Each call decodes
   * a new bitmap through createBallDrawable.
   */
  private void addBallImage(TableRow tr, int iDrawableID, String text) {
    LinearLayout linearLayout = new LinearLayout(activity);
    ImageView imgBall = new ImageView(activity);
    imgBall.setImageDrawable(this.createBallDrawable(iDrawableID, text));
    TableRow.LayoutParams params = new TableRow.LayoutParams(this.ballSize, this.ballSize);
    params.setMargins(0, this.rowMargin, 0, this.rowMargin);
    params.gravity = Gravity.CENTER;
    linearLayout.setLayoutParams(params);
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    imgBall.setAdjustViewBounds(true);
    linearLayout.addView(imgBall);
    tr.addView(linearLayout);
  }

  /**
   * Inflates label_small against container only to get matching layout params, without attaching
   * it, then applies fixed colours and centring. span is applied only when it is positive;
   * otherwise the label keeps the default single column.
   */
  private TextView createLabel(String text, int span) {
    TextView label = (TextView) this.inflater.inflate(R.layout.label_small, this.container, false);
    label.setText(text);
    label.setGravity(Gravity.CENTER);
    label.setTextColor(this.textColor);
    label.setTypeface(Typeface.DEFAULT);
    label.setBackgroundColor(this.backgroundColor);
    TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
    params.setMargins(1, this.rowMargin, 1, this.rowMargin);
    if (span > 0) {
      params.span = span;
    }

    label.setLayoutParams(params);
    return label;
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * loadXml only starts the background thread, so the swipe spinner is stopped at once and
   * progressBar shows the download instead.
   */
  private void refreshData() {
    this.loadXml();
    this.binding.refreshLayout.setRefreshing(false);
  }

  /**
   * Posted from onViewCreated, so it runs later on the main thread. It checks binding and activity
   * again because the view may have been destroyed before the post runs. Any earlier child of
   * adViewContainer is removed before the adView is added.
   */
  private void loadAd() {
    if (this.binding != null && this.activity != null) {
      AdRequest adRequest = new AdRequest.Builder().build();
      AdSize adSize = app.getAdSize();
      this.adView.setAdSize(adSize);
      this.adView.loadAd(adRequest);
      this.binding.adViewContainer.removeAllViews();
      this.binding.adViewContainer.addView(this.adView);
    }
  }

  public static OddEvenFragment newInstance() {
    return new OddEvenFragment();
  }

  /**
   * Releases the ad and interrupts a download that is still running; the rootView reference is
   * dropped as well.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (DEBUG) {
      Log.d(TAG, "onDestroy");
    }

    if (this.adView != null) {
      this.adView.destroy();
      this.adView = null;
    }

    if (this.loadThread != null) {
      this.mainHandler.removeCallbacks(this.loadThread);
      if (this.loadThread.isAlive()) {
        this.loadThread.interrupt();
        this.loadThread = null;
      }
    }

    if (this.rootView != null) {
      this.rootView = null;
    }

  }

  /**
   * Detaches the ad views and clears binding, which the handler, loadAd, renderRows and loadXml
   * all check, so work that finishes after this skips table and progress-bar updates.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (DEBUG) {
      Log.d(TAG, "onDestroyView");
    }

    if (this.adView != null) {
      this.adView.removeAllViews();
    }

    if (this.binding != null) {
      this.binding.adViewContainer.removeAllViews();
      this.binding = null;
    }
  }

  /**
   * With activity cleared, the handler no longer shows messages or renders rows for this fragment.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    if (DEBUG) {
      Log.d(TAG, "onDetach");
    }

    this.activity = null;
  }

  /**
   * Pauses the banner while the fragment is not in the foreground; onResume resumes it.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (DEBUG) {
      Log.d(TAG, "onPause");
    }

    if (this.adView != null) {
      this.adView.pause();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    if (DEBUG) {
      Log.d(TAG, "onResume");
    }

    if (this.adView != null) {
      this.adView.resume();
    }

  }

  /**
   * onCreateView always runs first and sets binding, so the refresh listener and the ad are
   * normally set up here.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (DEBUG) {
      Log.d(TAG, "onViewCreated");
    }

    if (this.binding != null) {
      this.binding.refreshLayout.setOnRefreshListener(this::refreshData);
    }

    // The dimension values are truncated to whole pixels.
    this.ballTextSize = (int) this.getResources().getDimension(R.dimen.BallFontSize);
    this.rowMargin = (int) this.getResources().getDimension(R.dimen.rowMargin);
    this.textColor = ContextCompat.getColor(app, R.color.textColor);
    this.curBallColor = ContextCompat.getColor(app, R.color.curBallColor);
    this.backgroundColor = ContextCompat.getColor(app, R.color.backgroundColor);
    this.greyColor = ContextCompat.getColor(app, R.color.AnalysisGrey);
    // The labels must be loaded before the loadXml call at the end, because rendering and
    // createBallDrawable read them.
    noDataMessage = getString(R.string.msg_no_data_found);
    propLabel = getString(R.string.lblOddEvenDrawProp);
    freqLabel = getString(R.string.lblOddEvenDrawFreq);
    actualFreqLabel = getString(R.string.lblOddEvenDrawActualFreq);
    lastOccurLabel = getString(R.string.lblOddEvenLastOccur);
    oddShortLabel = getString(R.string.oddShortForm);
    evenShortLabel = getString(R.string.evenShortForm);

    // An integer scale factor from resources is adjusted for the screen by ScreenHelper and then
    // turned into a column width that sets the ball size.
    int iDefaultBallSizeFactor = this.getResources().getInteger(R.integer.BallScaleFactor_OddEven);
    ScreenHelper screenHelper = ScreenHelper.getInstance();
    int iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);
    this.ballSize = screenHelper.calcColumnWidth(iBallSizeFactor, true);
    if (DEBUG) {
      Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
    }

    if (DEBUG) {
      Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
    }

    if (DEBUG) {
      Log.d(TAG, "iBallSize:" + this.ballSize);
    }

    PreferenceHelper pref = PreferenceHelper.getInstance();
    // Odd and even balls use the ball resources that PreferenceHelper returns for these two
    // argument pairs, and each gets a text colour chosen for its image.
    this.oddImageRes = pref.getBallResId("A", "10");
    this.oddPaintColor = pref.getBallTextColor(this.oddImageRes);
    this.evenImageRes = pref.getBallResId("A", "40");
    this.evenPaintColor = pref.getBallTextColor(this.evenImageRes);
    if (this.binding != null) {
      // An ad left over from an earlier view is destroyed before a new one is created.
      if (this.adView != null) {
        this.adView.destroy();
      }

      this.adView = new AdView(this.activity);
      // The ad unit is read from preferences under the analysis_id key, falling back to the
      // AdMob_latest_ID string resource.
      String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
      if (DEBUG) {
        Log.d(TAG, "sBannerID:analysis_id:" + sBannerID);
      }

      this.adView.setAdUnitId(sBannerID);
      this.binding.adViewContainer.post(this::loadAd);
    }

    this.loadXml();
  }

  /**
   * When AppState.hasInternet is true, starts XmlDownloadTask on a new thread. Otherwise it hides
   * the progress bar and shows a non-cancelable error dialog with one OK button. Each call
   * replaces loadThread, so onDestroy can interrupt only the newest thread.
   */
  public void loadXml() {
    if (DEBUG) {
      Log.d(TAG, "sURL:https://data.lotto-app.example/android/uklotto/xml/oddeven_100.xml");
    }
    String sURL = "https://data.lotto-app.example/android/uklotto/xml/oddeven_100.xml";
    if (AppState.hasInternet) {
      if (this.binding != null) {
        this.binding.progressBar.setVisibility(View.VISIBLE);
      }

      this.loadThread = new Thread(new XmlDownloadTask(sURL));
      this.loadThread.start();
    } else {
      if (this.binding != null) {
        this.binding.progressBar.setVisibility(View.INVISIBLE);
      }

      // Building the dialog needs a live activity. Any failure here, such as a null activity, is
      // caught and logged only when DEBUG is set.
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.error_title);
        builder.setMessage(getString(R.string.err_no_internet));
        builder.setIcon(R.drawable.ic_nointernet);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
      } catch (Exception e) {
        if (DEBUG) {
          Log.e(TAG, "Show Dialog: " + e.getMessage());
        }
      }
    }
  }

  /**
   * Draws the short odd or even label onto a copy of the ball image and returns the result as a
   * drawable.
   */
  public BitmapDrawable createBallDrawable(int iDrawableID, String text) {
    Resources resources = this.getResources();
    // The decoded resource is copied to a mutable ARGB_8888 bitmap because a Canvas can only draw
    // onto a mutable bitmap.
    Bitmap bm = BitmapFactory.decodeResource(resources, iDrawableID).copy(Bitmap.Config.ARGB_8888, true);
    Paint paint = new Paint();
    // Text equal to evenShortLabel gets the even colour; any other text gets the odd colour.
    paint.setColor(text.equals(evenShortLabel) ? this.evenPaintColor : this.oddPaintColor);
    paint.setAntiAlias(true);
    paint.setFakeBoldText(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setStrokeWidth(0.0F);
    int width = bm.getWidth();
    int height = bm.getHeight();
    int fontSize = this.ballTextSize;
    // A negative size falls back to half of the smaller side, so an 80x60 bitmap gives a size of
    // 30.
    if (fontSize < 0) {
      fontSize = Math.min(width, height) / 2;
    }

    paint.setTextSize(fontSize);
    // ascent is negative, so with height 80, ascent -30 and descent 8 the baseline is at 40 + 11 =
    // 51, which puts the glyphs' middle at the bitmap's centre.
    Canvas canvas = new Canvas(bm);
    // Centre the text horizontally and vertically on the ball image
    canvas.drawText(text, width / 2.0F, height / 2.0F - (paint.descent() + paint.ascent()) / 2.0F, paint);
    return new BitmapDrawable(this.getResources(), bm);
  }

  /**
   * Caches the host activity for building views and dialogs; onDetach clears it again.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (DEBUG) {
      Log.d(TAG, "===================" + TAG + "===================");
    }

    if (DEBUG) {
      Log.d(TAG, "onAttach");
    }

    this.activity = this.getActivity();
  }

  /**
   * app and prefs are set here because onViewCreated reads both, for colours and for the ad unit
   * ID.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (DEBUG) {
      Log.d(TAG, "onCreate");
    }

    this.app = MyApp.getInstance();
    this.prefs = this.app.getPrefs();
  }

  /**
   * inflater and container are kept so that createLabel can inflate labels later, when rows are
   * rendered.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (DEBUG) {
      Log.d(TAG, "onCreateView");
    }

    this.binding = OddEvenBinding.inflate(inflater, container, false);
    this.rootView = this.binding.getRoot();
    this.container = container;
    this.inflater = inflater;
    return this.rootView;
  }

  /**
   * Runs on loadThread. It opens the URL through Firebase Performance's instrumented stream,
   * parses the stream with OddEvenParser and sends a message to mainHandler: what 1 with the list,
   * or what 0 when the result is null or empty or an exception occurs.
   */
  private class XmlDownloadTask implements Runnable {
    private final String url;

    public XmlDownloadTask(String url) {
      this.url = url;
    }

    @Override
    public void run() {
      // The message is obtained before the request so that the error path can reuse it.
      Message message = OddEvenFragment.this.mainHandler.obtainMessage();

      // try-with-resources closes the stream whether parsing succeeds or throws.
      try (java.io.InputStream is = FirebasePerfUrlConnection.openStream(new URL(this.url))) {
        InputSource inputSource = new InputSource(is); //Tell XML parser the data is coming from stream
        List<OddEvenData> results = OddEvenParser.parse(inputSource);
        if (results != null && !results.isEmpty()) {
          message.what = 1;
          message.obj = results;
          if (OddEvenFragment.DEBUG) {
            Log.d(OddEvenFragment.TAG, "DownloadXMLTask:success");
          }
        } else {
          message.what = 0;
          if (OddEvenFragment.DEBUG) {
            Log.d(OddEvenFragment.TAG, "DownloadXMLTask:failed");
          }
        }

        message.sendToTarget();
      } catch (Exception e) {
        message.what = 0;
        message.sendToTarget();
        Log.e(OddEvenFragment.TAG, "DownloadXMLTask:" + e.getMessage());
      }

    }
  }
}
