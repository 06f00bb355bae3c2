/*
 * Handles the row on the speed-up screen that opens the cache-cleaning screen through
 * openClearCache.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.View.OnClickListener;

class ClearCacheClickListener implements OnClickListener {
    final AcceleratorActivity activity;

    ClearCacheClickListener(AcceleratorActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openClearCache();
    }
}
