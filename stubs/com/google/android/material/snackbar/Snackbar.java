// Stand-in for Material's Snackbar: the short message is shown as an android.widget.Toast
// in the given view's context.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;

    private final Toast toast;

    private Snackbar(View view, CharSequence text, int duration) {
        // Any duration but LENGTH_SHORT, indefinite included, gives a long Toast.
        toast = Toast.makeText(view.getContext(), text,
                duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public void show() {
        toast.show();
    }
}
