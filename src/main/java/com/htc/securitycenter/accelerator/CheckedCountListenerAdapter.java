/*
 * Passes each checked-count change from the list straight to ClearCacheActivity.updateButton, with
 * the new count unchanged.
 */
package com.htc.securitycenter.accelerator;

class CheckedCountListenerAdapter implements CountChangeListener {
    final ClearCacheActivity activity;

    CheckedCountListenerAdapter(ClearCacheActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onCountChanged(int checkedCount) {
        activity.updateButton(checkedCount);
    }

}
