/*
 * Builds the five main pages in mainTabNames order. Its count follows that array, and the chart
 * page opens on the first period, "10".
 */
package app.latest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.gallatia.uklotto.ChartPagerFragment;

public class MainPagerAdapter extends FragmentStateAdapter {
    final int mainPageCount = AppState.mainTabNames.length;
    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle){
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(final int position) {
        Fragment fragment;
        // Position follows mainTabNames: LATEST, HISTORY, ANALYSIS, CHART, DRAW. An out-of-range
        // position falls back to LatestFragment.
        switch(position){
            case 0:
            default:
                fragment = LatestFragment.newInstance();
                break;
            case 1:
                fragment = HistoryFragment.newInstance();
                break;
            case 2:
                fragment = AnalysisFragment.newInstance();
                break;
            case 3:
                fragment = ChartPagerFragment.newInstance(AppState.chartPeriods[0]);
                break;
            case 4:
                fragment = DrawFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mainPageCount;
    }
}
