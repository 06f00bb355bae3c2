package com.htc.securitycenter.accelerator;

/**
 * Clears caches off the UI thread, skipping the activity's excluded package names.
 */
class ClearCacheThread extends Thread {
    final ClearCacheActivity activity;

    ClearCacheThread(ClearCacheActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.cacheHelper.clearCaches(activity.excludedPackageNames);
    }
}
