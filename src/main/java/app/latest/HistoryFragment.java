/*
 * Shows a table of past lottery draws loaded as XML over the network, one row per draw with its
 * date, six main ball images, a plus sign and the extra ball. loadHistory builds a file name from
 * the draw-order flag and a bonus value, then starts a HistoryDownloader thread that parses the
 * stream and posts the list to uiHandler, which calls populateRows on the main thread.
 * onViewCreated draws the ball images for numbers 1 to 59 into ballCache before its own
 * loadHistory call, and addBallImage reads them from that cache for every row. Draw order, sort
 * direction and the advanced-feature settings come from shared preferences. advancedEnabled and
 * lastSpinnerPos are static, so every instance of the fragment shares them. The banner ad is
 * created, paused, resumed and destroyed along with the fragment's lifecycle.
 */
package app.latest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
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
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lottery.LotteryDraw;
import lottery.LotteryXmlParser;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import org.xml.sax.InputSource;

import ui.binding.HistoryBinding;

/**
 * Created through newInstance; the views, dialogs and ads all use the activity stored in onAttach,
 * which is cleared again in onDetach.
 */
public class HistoryFragment extends Fragment
{
    // Logging
    private static final boolean DEBUG = AppState.debugMode;
    private final String logTag = HistoryFragment.class.getName();
    private MyApp app;
    private Activity activity;
    private SharedPreferences prefs;
    private HistoryBinding binding;
    private AppPrefs adManager;
    //Fragment management
    private final int sourceId = 1;
    /**
     * Copy of the "advHistory" preference; toggleAdvancedFeatures reads it again on each resume
     * and changes advanced mode only while it is true.
     */
    private boolean advHistory = false;
    private boolean sortAscending = true;
    /**
     * Starts at -1 so the first selection event counts as a change whatever its position; being
     * static, it keeps its value after this instance is gone.
     */
    private static int lastSpinnerPos = -1;
    /**
     * When true, loadHistory puts sBonus into the file name instead of "100".
     */
    private static boolean advancedEnabled = false;
    /**
     * Holds only the most recently started worker, because each loadHistory call overwrites it.
     */
    private Thread downloadThread;
    //UI
    private int rowMargin;
    /**
     * Row counter for striping; populateRows resets it to 1 and addDrawRow tints the even rows.
     */
    private int rowCount;
    /**
     * Pixel size used as both the width and the height of every ball ImageView.
     */
    private int ballSize;
    /**
     * A negative value makes createBallDrawable derive the text size from the bitmap instead.
     */
    private int ballFontSize;
    private int altRowColor;
    private int textColor;
    private View rootView = null;
    /**
     * container and inflater are kept from onCreateView so that addDrawRow can inflate labels
     * later.
     */
    private ViewGroup container = null;
    private LayoutInflater inflater = null;
    private AdView mBannerAd;
    /**
     * Hours that accepted advanced features stay on; the default is 24.
     */
    private long lTimeOutHours;
    /**
     * Bonus value used in the file name when advanced mode is on; the default is "200".
     */
    private String sBonus;
    private String noDataString;
    /**
     * Keyed by the ball number as a string, "1" to "59", the same form the draw getters pass to
     * addBallImage.
     */
    private DrawableCache ballCache;
    //Flags
    private boolean drawOrder = false;


    /**
     * Bound to the main looper, so populateRows and the progress bar change always run on the UI
     * thread, whichever thread sent the message. Code 0 shows the no-data message and code 1
     * carries a List<LotteryDraw> in obj.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        // No data
                        app.showMessage(activity, noDataString);
                    }
                    break;
                case 1:
                    // activity is null after onDetach, so a result that arrives late builds no
                    // rows.
                    if (msg.obj != null && activity != null) {
                        @SuppressWarnings("unchecked")
                        List<LotteryDraw> data = (List<LotteryDraw>) msg.obj;
                        populateRows(data);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
            // Runs for code 0, code 1 and any other code, so the progress bar that loadHistory
            // showed is hidden whether or not rows were built.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };

    //region Constructor
    public HistoryFragment() {
    }

    static HistoryFragment newInstance() {
        return new HistoryFragment();
    }
    //endregion

    //region Lifecycle events
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (DEBUG) {
            Log.d(logTag, "===================" + logTag + "===================");
        }
        if (DEBUG) {
            Log.d(logTag, "onAttach");
        }
        // Stored once here; the handler, populateRows and loadBannerAd check it for null before
        // they touch views.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DEBUG) {
            Log.d(logTag, "onCreate");
        }

        app = MyApp.getInstance();
        prefs = app.getPrefs();
        // Draw order is read from the app's prefs under "InDrawOrder", the same key that
        // persistDrawOrder writes.
        drawOrder = readDrawOrderPref();

        adManager = AppPrefs.getInstance();
        // Records the time for this source; onResume later asks isAppStartedOverHours with the
        // same id to decide whether to reload.
        adManager.setLevelTimestamp(sourceId);
        // The sort direction comes from the default shared preferences, not from the prefs object
        // that holds the other keys here.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        sortAscending = pref.getBoolean("SORTED_BY_ASCENDING", true);

        sBonus = prefs.getString("advBonus", "200");
        advHistory = prefs.getBoolean("advHistory", false);
        lTimeOutHours = prefs.getLong("advTimeoutHr", 24);

        // This sets advancedEnabled only to true, never to false; a true value left by an earlier
        // instance stays until toggleAdvancedFeatures turns it off.
        if (adManager.isAdvancedFeaturesAccepted())
            if (!adManager.wasAdvancedFeaturesEnabledLongerThanHours(lTimeOutHours))
                advancedEnabled = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (DEBUG)
            Log.d(logTag, "onCreateView");

        //View
        binding = HistoryBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;

        // Joins the options menu; toggleAdvancedFeatures shows or hides the rewarded item through
        // AppState.optionsMenu.
        this.setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (DEBUG)
            Log.d(logTag, "onViewCreated");

        if (binding != null) {

            // The pull indicator is hidden at once, and the progress bar that loadHistory shows
            // tracks the download instead.
            binding.refreshLayout.setOnRefreshListener(() -> {
                loadHistory();
                binding.refreshLayout.setRefreshing(false);
            });

            // Tints a new drawable made from the constant state, so the white filter applies to
            // this spinner's background only.
            Drawable spinnersBG = binding.drawOrderSpinner.getBackground().getConstantState().newDrawable();
            spinnersBG.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            binding.drawOrderSpinner.setBackground(spinnersBG);

            //Spinner's Adapter

            String[] items = new String[]{getString(R.string.lblSequenceOrder), getString(R.string.lblDrawOrder)};
            // Position 0 is sequence order and position 1 is draw order; onItemSelected treats any
            // non-zero position as draw order.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, items);
            adapter.setDropDownViewResource(R.layout.spinner_item);

            //Setup spinner
            binding.drawOrderSpinner.setAdapter(adapter);

            // lastSpinnerPos is set to 1 before the selection, so the event for position 1 is not
            // seen as a change; the load at the end of onViewCreated already covers it.
            if (drawOrder) {
                lastSpinnerPos = 1;
                binding.drawOrderSpinner.setSelection(1);
            } else {
                binding.drawOrderSpinner.setSelection(0, false);
            }

            binding.drawOrderSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    if (DEBUG)
                        Log.d(logTag, "onItemSelected()");

                    // Set before the comparison below, so the loadHistory call picks the file name
                    // for the new order.
                    drawOrder = position != 0;

                    if (DEBUG)
                        Log.d(logTag, "iLastSpinnerPos:position | " + lastSpinnerPos + ":" + position);

                    // Reloads and saves only on a real change: with lastSpinnerPos 1, picking 1
                    // does nothing, while picking 0 sets drawOrder false, reloads and stores
                    // false.
                    if (lastSpinnerPos != position) {

                        //Draw order
                        loadHistory();
                        lastSpinnerPos = position;
                        persistDrawOrder();
                    }
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }

            });
        }

        // ScreenHelper adjusts this scale factor from resources and turns it into ballSize.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_History);

        altRowColor = androidx.core.content.ContextCompat.getColor(app, R.color.altRowColor);
        textColor = androidx.core.content.ContextCompat.getColor(app, R.color.textColor);

        ScreenHelper screenHelper = ScreenHelper.getInstance();
        int iBallSizeFactor = screenHelper.adjustForBallSize(iDefaultBallSizeFactor);
        ballSize = screenHelper.calcColumnWidth(iBallSizeFactor,true);

        // getDimension returns pixels as a float; the cast drops the fraction.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);

        noDataString = getString(R.string.msg_no_data_found);

        if (DEBUG)
            Log.d(logTag, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (DEBUG)
            Log.d(logTag, "iBallSizeFactor:" + iBallSizeFactor);
        if (DEBUG)
            Log.d(logTag, "iBallSize:" + ballSize);

        PreferenceHelper pref = PreferenceHelper.getInstance();
        //region Load balls
        if (ballCache == null) {
            ballCache = new DrawableCache();

            if (ballCache.isEmpty()) {
                for (int i = 1; i <= 59; i++) {
                    String ballNumber = Integer.toString(i);
                    // Each number gets its image resource from PreferenceHelper under the "A" set;
                    // createBallDrawable then draws the number onto it.
                    int resID = pref.getBallResId("A", ballNumber);
                    ballCache.put(ballNumber, createBallDrawable(resID, ballNumber));
                }
            }
        }
        //endregion

        //Banner ad
        if (binding != null) {
            // onViewCreated can run again for a new view while this instance lives on, so any
            // earlier banner is destroyed before a new one is made.
            if (mBannerAd != null)
                mBannerAd.destroy();

            mBannerAd = new AdView(activity);

            // The ad unit id is read from prefs under the key named by R.string.history_id, with
            // the resource id as the fallback.
            String sBannerID = prefs.getString(getString(R.string.history_id), getString(R.string.AdMob_latest_ID));
            if (DEBUG)
                Log.d(logTag, "sBannerID:history_id:" + sBannerID);

            mBannerAd.setAdUnitId(sBannerID);

            // Posting delays loadBannerAd until the container has a layout pass; by then the view
            // may be gone, which loadBannerAd checks.
            binding.adViewContainer.post(this::loadBannerAd);
        }

        loadHistory();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if (DEBUG)
            Log.d(logTag, "onResume");

        //Changes in advanced feature
        toggleAdvancedFeatures();

        // The timestamp is reset before reloading, so the next resume measures the hours from now.
        if (adManager.isAppStartedOverHours(sourceId)) {
            if (DEBUG)
                Log.d(logTag, "appStartedOverMinutes:loadData");
            adManager.setLevelTimestamp(sourceId);
            loadHistory();
        }

        if (mBannerAd != null) mBannerAd.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (DEBUG)
            Log.d(logTag, "onPause");

        if (mBannerAd != null) mBannerAd.pause();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        if (DEBUG)
            Log.d(logTag, "onDetach");

        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (DEBUG)
            Log.d(logTag, "onDestroyView");

        // Only detaches the banner's children here; the banner is destroyed in onDestroy or in the
        // next onViewCreated.
        if (mBannerAd != null)
            mBannerAd.removeAllViews();

        if (ballCache != null) ballCache.clear();
        // Nulled so that onViewCreated builds the cache again for the next view.
        ballCache = null;

        if (binding != null) {
            // Clears the rows and the ad view tied to this binding; with binding null, the
            // handler, populateRows and loadBannerAd skip all view work.
            binding.historyTable.removeAllViews();
            binding.adViewContainer.removeAllViews();

            binding = null;
        }

        if (rootView != null) rootView = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (DEBUG)
            Log.d(logTag, "onDestroy");

        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        if (ballCache != null) ballCache = null;

        // Interrupts the worker only while it is alive; a worker that has already posted its
        // message is simply dropped.
        if (downloadThread != null) {
            uiHandler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (DEBUG)
                Log.d(logTag, "downloadXMLThread.interrupt()");
        }

        if (rootView != null) rootView = null;
    }
    //endregion

    //region Load history
    public void loadHistory() {

        // When offline, no thread is started and a dialog is shown instead.
        if (AppState.hasInternet) {

            // Updated on every online load, so the hour check in onResume counts from the latest
            // load.
            adManager.setLevelTimestamp(sourceId);

            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            //Get Bonus value
            String sBonusValue = "100";
            // The bonus is "100" unless advanced mode is on, in which case it is sBonus.
            if (advancedEnabled) sBonusValue = sBonus;

            // The file name is "history" followed by the bonus, then "_draworder" in draw order,
            // then ".xml"; with bonus 200 in draw order it is history200_draworder.xml.
            String sURL = (drawOrder) ? "https://apps.example/android/uklotto/xml/history" + sBonusValue + "_draworder.xml" : "https://apps.example/android/uklotto/xml/history" + sBonusValue + ".xml";

            if (DEBUG)
                Log.d(logTag, "sURL:" + sURL);

            // Each call starts its own thread and does not stop an earlier one, so whichever
            // result reaches the handler last fills the table.
            downloadThread = new Thread(new HistoryDownloader(sURL));
            downloadThread.start();
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            //Show warning message
            try {
                // Any exception while building or showing the dialog is caught and is only logged
                // in debug builds.
                AlertDialog.Builder dialogBox = new AlertDialog.Builder(activity);
                dialogBox.setTitle(R.string.error_title);
                dialogBox.setMessage(getString(R.string.err_no_internet));

                dialogBox.setIcon(R.drawable.ic_nointernet);

                // Not cancelable, so only the OK button closes it.
                dialogBox.setCancelable(false);
                dialogBox.setNegativeButton("OK", HistoryFragment::dismissDialog);
                dialogBox.create().show();
            } catch (Exception ex) {
                if (DEBUG)
                    Log.e(logTag, "Show Dialog: " + ex.getMessage());
            }
        }
    }

    /**
     * Has the DialogInterface.OnClickListener signature, so it can serve as the button's method
     * reference.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Holds one URL and runs on the thread that loadHistory starts; its only output is a message
     * to uiHandler.
     */
    private class HistoryDownloader implements Runnable {
        private final String url;

        public HistoryDownloader(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Obtained before the try so the catch can still send code 0 on the same message.
            Message msg = uiHandler.obtainMessage();
        	try (InputStream is = FirebasePerfUrlConnection.openStream(new URL(url))) {
                // This runs on the worker thread started by loadHistory, so the network read and
                // parse stay off the main thread; the stream is closed when the try ends.
                List<LotteryDraw> drawList = LotteryXmlParser.parse(new InputSource(is));
                // A null or empty list is sent as code 0, which shows the no-data message.
                if (drawList != null && !drawList.isEmpty()) {
                    msg.what = 1;
                    msg.obj = drawList;
                    if (DEBUG)
                        Log.d(logTag, "DownloadXMLTask:success");
                } else {
                    msg.what = 0;
                    if (DEBUG)
                        Log.d(logTag, "DownloadXMLTask:failed");
                }
                msg.sendToTarget();

        	} catch (Exception ex) {
                // Any failure, whether URL, network or parse, is reported as no data; the error is
                // logged even without DEBUG.
                msg.what = 0;
                msg.sendToTarget();
                Log.e(logTag, "DownloadXMLTask:" + ex.getMessage());
        	}
        }
    }

    private void populateRows(List<LotteryDraw> drawList) {
    	if (activity != null) {
    		if (binding != null) {
    			if (drawList != null) {
                    // Striping restarts with every load, and earlier rows are removed before the
                    // new ones are added.
                    rowCount = 1;
                    binding.historyTable.removeAllViews();

                    // The title shows the number of draws through the hist_title format.
                    binding.titleLabel.setText(String.format(getString(R.string.hist_title), drawList.size()));

                    // Rows follow the parser's order, unless sortAscending is false, in which case
                    // the list is reversed in place first.
                    if (!sortAscending)
                        Collections.reverse(drawList);

                    for (LotteryDraw draw : drawList)
                        addDrawRow(draw);

                }
            }
        }
    }
    //endregion

    //region Draw order
    private boolean readDrawOrderPref()
    {
        return prefs.getBoolean("InDrawOrder", false);
    }

    private void persistDrawOrder()
    {
        // apply stores the value in memory at once and writes it to disk in the background.
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putBoolean("InDrawOrder", drawOrder);
        preferencesEditor.apply();
    }
    //endregion

    //region Check advanced features
    private void toggleAdvancedFeatures() {
        // Read again so that a settings change takes effect on the next resume.
        advHistory = prefs.getBoolean("advHistory", false);

        if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:bRCAdvancedFeatures:" + advHistory);
        boolean bRewardedAdsLoaded = RewardedAdManager.getInstance(activity).isRewarded();
        if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:bRewardedAdsLoaded:" + bRewardedAdsLoaded);
        if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:isAdvancedFeaturesEnabled:" + advancedEnabled);
        boolean bUserAcceptedAdvancedFeatures = AppPrefs.getInstance().isAdvancedFeaturesAccepted();

        if (DEBUG)
            Log.d(logTag, "ToggleAdvancedFeatures:bUserAcceptedAdvancedFeatures:" + bUserAcceptedAdvancedFeatures);

        // The state changes only when advHistory is on, a reward is present and the user has
        // accepted. Past lTimeOutHours (say 30 hours against 24), acceptance is revoked, the load
        // uses "100" and the rewarded item is shown. Otherwise a disabled state is turned on, the
        // load uses sBonus and the item is hidden.
        if (advHistory) {
            if (bRewardedAdsLoaded) {
                if (bUserAcceptedAdvancedFeatures) {
                    if (DEBUG)
                        Log.d(logTag, "ToggleAdvancedFeatures:longerHour:" + AppPrefs.getInstance().wasAdvancedFeaturesEnabledLongerThanHours(lTimeOutHours));
                    if (AppPrefs.getInstance().wasAdvancedFeaturesEnabledLongerThanHours(lTimeOutHours)) {
                        if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:timeOuted");
                        AppPrefs.getInstance().setAdvancedFeaturesAccepted(false);
                        advancedEnabled = false;
                        loadHistory();

                        Menu menu = AppState.optionsMenu;
                        // The menu may not exist yet, so it is checked for null before the item is
                        // changed.
                        if (menu != null) menu.findItem(R.id.action_history_rewarded).setVisible(true);
                    } else {
                        if (!advancedEnabled) {
                            advancedEnabled = true;
                            loadHistory();

                            Menu menu = AppState.optionsMenu;
                            if (menu != null) menu.findItem(R.id.action_history_rewarded).setVisible(false);
                        }
                    }
                } else {
                    if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:User not accepted yet");
                }
            } else {
                if (DEBUG) Log.d(logTag, "ToggleAdvancedFeatures:Rewarded Ads not loaded yet");
            }
        }
    }
    //endregion

    //region Ads helper
    private void loadBannerAd() {
        if (activity != null) {
            if (binding != null) {
                final AdRequest adRequest = new AdRequest.Builder().build();

                // The ad size comes from the app object and is set before loadAd.
                final AdSize mAdSize = app.getAdSize();
                mBannerAd.setAdSize(mAdSize);
                mBannerAd.loadAd(adRequest);

                // Old children are removed first, so the container holds only the current banner.
                binding.adViewContainer.removeAllViews();
                binding.adViewContainer.addView(mBannerAd);
            }
        }
    }
    //endregion

    //region UI helpers
    private void addDrawRow(LotteryDraw draw) {
    	TextView textView;
    	TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // Both columns have width 0, so the weights split the row width 20 to 80 between the date
        // and the balls.
        TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .2f);
        lp2.gravity = Gravity.CENTER;
        TableRow.LayoutParams lp3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .8f);
        lp3.gravity = Gravity.CENTER;
        lp3.setMargins(0, rowMargin, 0, rowMargin);
    	
    	//Row
        TableRow tableRow = new TableRow(activity);
        // rowCount starts at 1, so rows 1, 3 and 5 keep the default background while rows 2 and 4
        // get altRowColor.
        if (rowCount % 2 == 0) tableRow.setBackgroundColor(altRowColor);
        rowCount++;
        tableRow.setLayoutParams(lp1);
        
        //Draw date
        textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
    	String date = formatDrawDate(draw.getDate());
        textView.setText(date);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(lp2);
        textView.setTextColor(textColor);
        tableRow.addView(textView);
        
        //Balls
    	TableLayout draw_table = new TableLayout(activity);
        draw_table.setStretchAllColumns(true);
        draw_table.setLayoutParams(lp3);
        
    	TableRow subTableRow = new TableRow(activity);
        subTableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // The inner row holds eight cells in this order: six main balls, a weighted "+" label and
        // the extra ball.
        addBallImage(subTableRow, draw.getMainBall1());
        addBallImage(subTableRow, draw.getMainBall2());
        addBallImage(subTableRow, draw.getMainBall3());
        addBallImage(subTableRow, draw.getMainBall4());
        addBallImage(subTableRow, draw.getMainBall5());
        addBallImage(subTableRow, draw.getMainBall6());
        
        TextView plusSign = (TextView) inflater.inflate(R.layout.label_small, container, false);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        plusSign.setText("+");
        plusSign.setGravity(Gravity.CENTER);
        plusSign.setTextColor(androidx.core.content.ContextCompat.getColor(app, R.color.redTextColor));
        plusSign.setTypeface(Typeface.DEFAULT_BOLD);
        plusSign.setLayoutParams(lp);
        subTableRow.addView(plusSign);
        addBallImage(subTableRow, draw.getExtraBall());

        draw_table.addView(subTableRow);
        tableRow.addView(draw_table);
        binding.historyTable.addView(tableRow);
    }

    private void addBallImage(TableRow tableRow, String sNumber)
    {
    	// Every ball cell is a fixed square of ballSize by ballSize with the row margin above and
    	// below.
    	TableRow.LayoutParams lp = new TableRow.LayoutParams(ballSize, ballSize);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, rowMargin, 0, rowMargin);

    	// The same cached drawable instance is shared by every row that shows this number.
    	BitmapDrawable imgBall = ballCache.get(sNumber);
    	
        ImageView imgView = new ImageView(activity);
        imgView.setImageDrawable(imgBall);
        imgView.setAdjustViewBounds(true);
        imgView.setLayoutParams(lp);
        tableRow.addView(imgView);
    }

    private BitmapDrawable createBallDrawable(int ballRes, String sNumber) {
        // decodeResource returns an immutable bitmap, so a mutable ARGB_8888 copy is made for the
        // Canvas to draw on.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ballRes);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        PreferenceHelper pref = PreferenceHelper.getInstance();
        // The text color is chosen from the ball's resource id, so each ball image can have its
        // own contrast.
        int color = pref.getBallTextColor(ballRes);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, with a 120 by 100 bitmap and a negative ballFontSize, the size is min(120,
        // 100) / 2 = 50.
        int fontSize = (ballFontSize < 0) ? (Math.min(width, height) / 2) : ballFontSize;

        paint.setTextSize(fontSize);

        Canvas canvas = new Canvas(bitmap);
        // ascent is negative, so subtracting half of descent plus ascent centers the text
        // vertically: with height 100, ascent -40 and descent 10, y = 50 + 15 + 0.5 = 65.5.
        canvas.drawText(sNumber, (width / 2.0f) - 0.5f, (height / 2.0f) - ((paint.descent() + paint.ascent()) / 2) + 0.5f, paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Parses a yyyy-MM-dd string and returns it with its short weekday name through the tvDateWeek
     * format; unparsable input is returned unchanged.
     */
    private String formatDrawDate(String drawDate) {

        String drawDay;
        try {
            Calendar cal = Calendar.getInstance();
            // The default locale is used both to parse the date and to name the weekday.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sdf.parse(drawDate);
            if (date != null) {

                cal.setTime(date);

                drawDay = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        	    return String.format(getString(R.string.tvDateWeek), drawDate, drawDay);
            }
        }catch(ParseException ex) {
        	if (DEBUG) Log.e(logTag, "drawDate: " + ex.getMessage());
        }   	
    	
    	return drawDate;
    }
    //endregion
}
