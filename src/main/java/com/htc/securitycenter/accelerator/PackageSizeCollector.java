/*
 * Receives cache-size results for PackageLoadTask, turns each package that has cache into a
 * TaskInfo entry, and counts every result so the waiting task can resume.
 */
package com.htc.securitycenter.accelerator;

import android.util.Log;

import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.PackageCacheListener;

class PackageSizeCollector implements PackageCacheListener {

    final PackageLoadTask owner;

    PackageSizeCollector(PackageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeComputed(String packageName, long cacheSize, boolean succeeded) {
        
        // Only a positive cache size creates an entry. New entries start unchecked, with their size in bytes.
        if (cacheSize > 0) {
            Log.i(ClearCacheActivity.TAG, "OnGetSizeCompleted:" + packageName + ", succeeded:" + succeeded);
            TaskInfo entry = new TaskInfo();
            entry.setLabel(AppInfoHelper.getAppLabel(packageName));
            entry.setSize(cacheSize);
            entry.setChecked(false);
            entry.setPackageName(packageName);
            entry.setIcon(AppInfoHelper.getAppIcon(packageName));
            entry.setSizeInKilobytes(false);
            owner.taskList.add(entry);
        }
        
        // Every result is counted, including zero or failed ones, so the count can reach
        // installedPackages.size(). Example: with 50 packages, the 50th result notifies the lock.
        owner.incrementCompleted();
        if (owner.completedCount == owner.installedPackages.size()) {
            synchronized (owner.lock) {
                owner.lock.notify();
            }
        }
    }

    @Override
    public void onCacheCleared(String packageName, boolean succeeded) {
        // Clear results are only logged, not counted.
        Log.i(ClearCacheActivity.TAG, "onRemoveCompleted:" + packageName + ", succeeded:" + succeeded);
    }
}
