// Stand-in for AndroidX ViewBindings: finds a view by id under a root.
package androidx.viewbinding;

import android.view.View;

public final class ViewBindings {
    private ViewBindings() {
    }

    public static <T extends View> T findChildViewById(View root, int id) {
        return root.findViewById(id);
    }
}
