/*
 * Handles the row on the speed-up screen that opens the task manager screen through
 * openTaskManager.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.View.OnClickListener;

class TaskManagerClickListener implements OnClickListener {
    final AcceleratorActivity activity;

    TaskManagerClickListener(AcceleratorActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openTaskManager();
    }
}
