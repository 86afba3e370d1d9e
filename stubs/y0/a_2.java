// Stand-in for the AndroidX view-binding helper: finds a view by id under a root.
package y0;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    public static View a(View root, int id) {
        return root.findViewById(id);
    }
}
