/*
 * Passes the checked-entry count to updateButton so the stop button's label and enabled state
 * follow the selection.
 */
package com.htc.securitycenter.accelerator;

class TaskCountChangeListener implements CountChangeListener {
    final TaskManagerMainActivity activity;

    TaskCountChangeListener(TaskManagerMainActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onCountChanged(final int count) {
        activity.updateButton(count);
    }
}
