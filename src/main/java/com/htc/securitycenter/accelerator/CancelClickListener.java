/*
 * Closes the ClearCacheActivity it was built with when the clicked view is tapped.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ClearCacheActivity activity;

    CancelClickListener(ClearCacheActivity currentActivity) {
        this.activity = currentActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
