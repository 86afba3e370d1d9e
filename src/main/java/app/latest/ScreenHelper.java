/*
 * Lazy singleton with screen-size and layout helpers. Its tag setters write straight into AppState
 * statics, so the only state it holds itself is selectedTab, which adjustForBallSize reads as a
 * ball-size key. It sets HTML text per API level.
 */
package app.latest;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

public class ScreenHelper {
    private static ScreenHelper instance;

    private String selectedTab;

    private static final String TAG = ScreenHelper.class.getName();
    private static final boolean debugMode = AppState.debugMode;

    /**
     * Created on first call and shared afterwards, with no locking.
     */
    public static ScreenHelper getInstance(){
        if (instance == null){
            instance = new ScreenHelper();

            if (debugMode)
                Log.d(TAG, "Create new instance");

        }
        return instance;
    }

    public String getSelectedTab(){
        return this.selectedTab;
    }

    /**
     * Returns the default display's width in pixels from the application context.
     */
    public int getScreenWidth(){
        WindowManager windowManager = (WindowManager) MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return p.x;
    }

    /**
     * Splits the screen width into equal columns after one BallSpacing margin per column, with a
     * label adding a column. Example: width 1080, margin 8, 6 columns with label: (1080 − 8·7) / 7
     * = 1024 / 7 = 146 after integer division.
     */
    public int calcColumnWidth(int numberOfColumn, boolean withLabel){
        int fixedMargin = (int) MyApp.getInstance().getResources().getDimension(R.dimen.BallSpacing);
        int screenWidth = this.getScreenWidth();
        int actualNumberofColunms = withLabel ? numberOfColumn + 1 : numberOfColumn;
        return (screenWidth - fixedMargin * actualNumberofColunms)/ actualNumberofColunms;
    }

    /**
     * Shifts the scale by ball size: "small" adds 1 and "large" subtracts 1. "medium" and any
     * other value leave it unchanged, so 4 with "small" returns 5.
     */
    public int adjustForBallSize(int scaleFactor){
        if (debugMode)
            Log.d(TAG, "calling rtnBallSizeScaleFactor");
        int  rtnScaleFactor;
        String sBallSize = this.getSelectedTab();

        switch (sBallSize){
            case "small":
                scaleFactor += 1;
                break;
            case "medium":
                scaleFactor += 0;
                break;
            case "large":
                scaleFactor -= 1;
                break;
        }
        rtnScaleFactor = scaleFactor;

        return rtnScaleFactor;

    }


    public void setSelectedTab(String tag){
        this.selectedTab = tag;
    }

    public void setActiveTag(String tag){
        AppState.activeTag = tag;
    }

    public void setLastTag(String sTag){
        AppState.lastTag = sTag;
    }

    public void setPendingTag(String sTag){
        AppState.pendingTag = sTag;
    }

    /**
     * API 24 and above uses HtmlCompat in compact mode. Older versions use the single-argument
     * Html.fromHtml.
     */
    public void setHtmlText(TextView textView, String html){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            textView.setText(Html.fromHtml(html));
        }
    }

}
