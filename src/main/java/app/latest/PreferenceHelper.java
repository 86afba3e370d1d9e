/*
 * Maps a ball number to one of six ball images and picks a readable text colour for each image.
 * groupOf turns a number into an index into BALL_RES, which getBallResId uses directly, and
 * getGroups builds the same grouping as lists of numbers. One shared instance is created on the
 * first getInstance call.
 */
package app.latest;

import android.graphics.Color;

import net.gallatia.uklotto.R;

/**
 * The ball-image lookup: UK Lotto ball colours by number, 1-9 white, 10-19 blue, 20-29 pink,
 * 30-39 green, 40-49 yellow, 50-59 purple.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    /** Ball images in group order: white, blue, pink, green, yellow, purple. */
    private static final int[] BALL_RES = {
            R.drawable.ball_white, R.drawable.ball_blue, R.drawable.ball_pink,
            R.drawable.ball_green, R.drawable.ball_yellow, R.drawable.ball_purple};

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /** Group 0..5 of a ball number; each colour holds ten numbers from n0 (n9 for white). */
    private static int groupOf(int number) {
        // Integer division plus clamping: 7 gives 0, 42 gives 4 and 59 gives 5; 60 or more still
        // gives 5, and negative numbers give 0.
        return Math.max(0, Math.min(5, number / 10));
    }

    /**
     * The drawable of the ball for a number. Only one image set ("A") exists, so the set is not
     * looked at.
     */
    public int getBallResId(String set, String number) {
        // Integer.parseInt throws NumberFormatException for text that is not a plain integer.
        return BALL_RES[groupOf(Integer.parseInt(number))];
    }

    /** The colour (ARGB) of the number drawn on a ball image from getBallResId. */
    public int getBallTextColor(int ballResId) {
        return (ballResId == R.drawable.ball_blue || ballResId == R.drawable.ball_purple)
                ? Color.WHITE : Color.BLACK;
    }

    /** The numbers 1..59 as unpadded strings, one array per colour group in BALL_RES order. */
    public String[][] getGroups() {
        String[][] groups = new String[6][];
        for (int g = 0; g < 6; g++) {
            // Group 0 starts at 1, not 0, so it holds nine numbers; the others hold ten, e.g.
            // group 5 is 50 to 59.
            int first = Math.max(1, g * 10);
            groups[g] = new String[g * 10 + 10 - first];
            for (int n = first; n < g * 10 + 10; n++) {
                groups[g][n - first] = Integer.toString(n);
            }
        }
        return groups;
    }
}
