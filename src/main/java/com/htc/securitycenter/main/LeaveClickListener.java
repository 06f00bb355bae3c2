/*
 * Leave-button handler that opens or closes the leave popup menu through
 * MainActivity.toggleLeaveMenu.
 */
package com.htc.securitycenter.main;

import android.view.View;

class LeaveClickListener implements View.OnClickListener{
    final MainActivity activity;
    
    LeaveClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.toggleLeaveMenu();
    }
}
