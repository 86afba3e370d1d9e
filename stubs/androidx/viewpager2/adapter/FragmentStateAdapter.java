// Stand-in for AndroidX FragmentStateAdapter: the pages of a ViewPager2 are the fragments from
// createFragment, made when the pager first needs them and added to the given manager under the
// tag "f" + position. The shown page may be resumed, the others stay started.
package androidx.viewpager2.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

public abstract class FragmentStateAdapter {
    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentStateAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager(), null);
    }

    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        manager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();

    /** Makes the page at position unless it exists; its view goes into holder. */
    public void placePage(int position, ViewGroup holder) {
        if (pages.get(position) == null) {
            Fragment page = createFragment(position);
            pages.put(position, page);
            manager.addPage(page, holder, "f" + position, FragmentManager.STARTED);
        }
    }

    /** Pauses the pages that are not shown, then lets the shown one resume. */
    public void setPrimaryPage(int position) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.keyAt(i) != position) manager.setMaxState(pages.valueAt(i), FragmentManager.STARTED);
        }
        if (pages.get(position) != null) manager.setMaxState(pages.get(position), FragmentManager.RESUMED);
    }
}
