package com.htc.securitycenter.main;

import android.support.v4.view.bn;

/**
 * Keeps the tab underline in step with swipes; only the page-selected callback does anything.
 */
class TabPageChangeListener implements bn {
    final MainActivity activity;
    
    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(int position) {
        activity.updateTabIndicator(position);
    }
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }
    @Override
    public void b(int state) {
        //do nothing
    }
}
