// Stand-in for AndroidX ContextCompat: hands on to the Context (`c` is getColor).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int c(Context context, int id) {
        return getColor(context, id);
    }
}
