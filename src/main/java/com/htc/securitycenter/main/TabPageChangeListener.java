/*
 * Keeps the tab underline in step with swipes by forwarding each selected page index to
 * MainActivity.updateTabIndicator. Scroll callbacks are ignored.
 */
package com.htc.securitycenter.main;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    
    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position) {
        // Position is 0 or 1, since the adapter reports two pages.
        activity.updateTabIndicator(position);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }
}
