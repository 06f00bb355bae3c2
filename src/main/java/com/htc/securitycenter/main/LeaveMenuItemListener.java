package com.htc.securitycenter.main;

import android.view.View;

class LeaveMenuItemListener implements View.OnClickListener{
    final LeaveMenuAdapter adapter;
    
    LeaveMenuItemListener(LeaveMenuAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void onClick(View v) {
        // Guarded because the menu exists only when that package is installed.
        if(adapter.activity.leaveMenu != null) {
            adapter.activity.leaveMenu.k();
        }
        adapter.activity.showLeaveDialog();
    }
}
