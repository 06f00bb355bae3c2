/*
 * Opens the accelerator screen on click. The MainActivity passed in at construction serves both as
 * the intent's context and as the activity that starts it.
 */
package com.htc.securitycenter.main;

import android.content.Intent;
import android.view.View;

import com.htc.securitycenter.accelerator.AcceleratorActivity;

class AcceleratorClickListener implements View.OnClickListener{
    final MainActivity activity;
    
    AcceleratorClickListener(MainActivity act) {
        activity = act;
    }
    public void onClick(View v) {
        Intent intent = new Intent(activity, AcceleratorActivity.class);
        activity.startActivity(intent);
    }
}
