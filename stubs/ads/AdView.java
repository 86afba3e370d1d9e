// Stand-in for the ad service's banner AdView under the package name ads: the same view.
package ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends com.google.android.gms.ads.AdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
