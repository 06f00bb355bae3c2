/*
 * Handles the back button, which closes the task manager screen by finishing its activity.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.View.OnClickListener;

class CloseTaskManagerClickListener implements OnClickListener {
    final TaskManagerMainActivity activity;

    CloseTaskManagerClickListener(TaskManagerMainActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
