// Stand-in for AndroidX HtmlCompat: fromHtml, handed on to android.text.Html.
package androidx.core.text;

import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {

    public static final int FROM_HTML_MODE_COMPACT = Html.FROM_HTML_MODE_COMPACT;

    public static Spanned fromHtml(String source, int flags) {
        return Html.fromHtml(source, flags);
    }
}
