/*
 * Click handler for a non-system row's mobile frame. It flips that rule's mobile flag, moves the
 * shared mobile off-counter one step, re-syncs the mobile title switch and redraws the list.
 */
package com.htc.securitycenter.firewall;

import android.util.Log;
import android.view.View;

import com.htc.securitycenter.process.FirewallRule;

class MobileClickListener implements View.OnClickListener {

    final FirewallAdapter adapter;
    final FirewallRule appInfo;

    MobileClickListener(FirewallAdapter adapter, FirewallRule appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        boolean enable = !appInfo.isMobileEnabled();
        appInfo.setMobileEnabled(enable);
        // The decrement runs only above 0, so this handler never takes the counter below 0. For
        // example, count 1 followed by enabling gives 0, and the title switch becomes checked.
        if (enable) {
            if(adapter.mobileSwitchOffCount > 0) {
                adapter.mobileSwitchOffCount--;
            }
        } else {
            if(adapter.mobileSwitchOffCount >= 0) {
                adapter.mobileSwitchOffCount++;
            }
        }
        Log.i(FirewallAdapter.TAG, "isMobileEnabled = " + enable
                + " and mMobileSwitchOffCount = " + adapter.mobileSwitchOffCount);
        adapter.syncSwitchState(adapter.mobileSwitch, adapter.mobileSwitchOffCount);
        adapter.notifyDataSetChanged();
    }
}
