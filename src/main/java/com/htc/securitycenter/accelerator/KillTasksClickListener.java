package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stop button handler. It force-stops the checked packages in the task manager.
 */
class KillTasksClickListener implements OnClickListener {
    final TaskManagerMainActivity activity;

    KillTasksClickListener(TaskManagerMainActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.killSelectedTasks();
    }
}
