package com.htc.securitycenter.accelerator;

/**
 * Clears the caches of the activity's packagesToClear off the UI thread.
 */
class ClearCacheThread extends Thread {
    final ClearCacheActivity activity;

    ClearCacheThread(ClearCacheActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void run() {
        activity.cacheHelper.clearCaches(activity.packagesToClear);
    }
}
