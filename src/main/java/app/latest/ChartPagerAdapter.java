/*
 * Supplies the chart pages for a fragment-hosted ViewPager2, creating one ChartFragment per period
 * key.
 */
package app.latest;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ChartPagerAdapter extends FragmentStateAdapter {
    /**
     * Taken from AppState.chartPeriods, while the switch below hard-codes the same four keys. Any
     * position past 3 falls to the default "10".
     */
    final int chartCount = AppState.chartPeriods.length;

    // inherit from parent fragment
    public ChartPagerAdapter(Fragment fragment){
        super(fragment);
    }

    @Override
    public Fragment createFragment(final int position) {
        Fragment fragment;
        switch(position){
            case 0:
            default:
                fragment = ChartFragment.newInstance("10");
                break;
            case 1:
                fragment = ChartFragment.newInstance("20");
                break;
            case 2:
                fragment = ChartFragment.newInstance("40");
                break;
            case 3:
                fragment = ChartFragment.newInstance("100");
                break;
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return chartCount;
    }
}
