/*
 * Click handler for a non-system row's wifi frame. It flips that rule's wifi flag, moves the
 * shared wifi off-counter one step, re-syncs the wifi title switch and redraws the list.
 */
package com.htc.securitycenter.firewall;

import android.util.Log;
import android.view.View;

import com.htc.securitycenter.process.FirewallRule;

class WifiClickListener implements View.OnClickListener {

    final FirewallAdapter adapter;
    final FirewallRule appInfo;

    WifiClickListener(FirewallAdapter adapter, FirewallRule appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        boolean enable = !appInfo.isWifiEnabled();
        appInfo.setWifiEnabled(enable);
        // The counter is decremented only when above 0, so this handler never takes it below 0.
        // For example, count 2 followed by disabling gives 3, and the wifi title switch is
        // unchecked.
        if (enable) {
            if(adapter.wifiSwitchOffCount > 0){
                adapter.wifiSwitchOffCount--;
            }
        } else {
            if(adapter.wifiSwitchOffCount >= 0){
                adapter.wifiSwitchOffCount++;
            }
        }
        Log.i(FirewallAdapter.TAG, "isWifiEnabled = " + enable
                + " and mWifiSwitchOffCount = " + adapter.wifiSwitchOffCount);
        adapter.syncSwitchState(adapter.wifiSwitch, adapter.wifiSwitchOffCount);
        adapter.notifyDataSetChanged();
    }
}
