/*
 * Leave button in the leave dialog. It tells the bound update service to leave, if connected, then
 * finishes MainActivity.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;

class LeaveConfirmListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    
    LeaveConfirmListener(MainActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // updateService is null until the binding connects and after it drops.
        if(activity.updateService != null) {
            activity.updateService.leaveService();
        }
        activity.finish();
    }
}
