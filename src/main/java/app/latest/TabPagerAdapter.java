/*
 * Supplies the analysis tabs to a ViewPager2. The page count is the length of
 * AppState.analysisTabNames, and each position gets a new fragment instance.
 */
package app.latest;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class TabPagerAdapter extends FragmentStateAdapter {
  final int tabCount = AppState.analysisTabNames.length;

  public TabPagerAdapter(Fragment fragment) {
    super(fragment);
  }

  @Override
  public Fragment createFragment(int position) {
    // Positions 1 to 3 map to fixed fragments; position 0 and any position above 3 fall back to
    // HotCoolFragment.
    switch (position) {
      case 3:
        return AnalysisCombinationFragment.newInstance();
      case 2:
        return HotColdFragment.newInstance();
      case 1:
        return OddEvenFragment.newInstance();
      default:
        return HotCoolFragment.newInstance();
    }
  }

  @Override
  public int getItemCount() {
    return this.tabCount;
  }
}
