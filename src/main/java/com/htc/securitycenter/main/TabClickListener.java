/*
 * Switches the pager and the tab underline when one of the two tab labels is clicked.
 */
package com.htc.securitycenter.main;

import android.util.Log;
import android.view.View;

import com.htc.securitycenter.R;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    TabClickListener(MainActivity act) {
        this.activity = act;
    }
    
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.tab_security:
            activity.viewPager.setCurrentItem(0);
            // Updating the indicator directly also covers a click on the page already shown, where
            // no page change fires.
            activity.updateTabIndicator(0);
            break;
        case R.id.tab_setting:
            activity.viewPager.setCurrentItem(1);
            activity.updateTabIndicator(1);
            break;
        default:
            // Only the two tab views are given this listener.
            Log.e(MainActivity.TAG, "view is null");// this should never happen
        }
        
    }
}
