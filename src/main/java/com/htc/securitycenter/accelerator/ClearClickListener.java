/*
 * Calls clearCache on its ClearCacheActivity each time the bound view is clicked.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ClearCacheActivity activity;

    ClearClickListener(ClearCacheActivity currentActivity) {
        this.activity = currentActivity;
    }

    public void onClick(View v) {
        activity.clearCache();
    }
}
