// Stand-in for Material TabLayoutMediator: attach makes one tab per adapter page, set up
// by the strategy; picking a tab turns the pager and turning the pager selects the tab.
package com.google.android.material.tabs;

import androidx.viewpager2.widget.ViewPager2;

public class TabLayoutMediator {
    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /**
     * Tabs are built once, so later adapter changes are not reflected; the real mediator
     * repopulates on them and throws IllegalStateException on a second attach or when there is no
     * adapter.
     */
    public void attach() {
        tabLayout.removeAllTabs();
        for (int position = 0; position < viewPager.getAdapter().getItemCount(); position++) {
            TabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, position);
            tabLayout.addTab(tab, false);
        }
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (tabLayout.getSelectedTabPosition() != position) tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
}
