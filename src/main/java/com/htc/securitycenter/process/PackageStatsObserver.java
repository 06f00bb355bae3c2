package com.htc.securitycenter.process;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * A Binder callback for size requests, so it may run off the main thread. It reports internal plus
 * external cache and ignores code and data sizes.
 */
class PackageStatsObserver extends IPackageStatsObserver.Stub {
    
    final PackageCacheCleaner cleaner;

    PackageStatsObserver(PackageCacheCleaner packageCacheCleaner) {
        cleaner = packageCacheCleaner;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // For example, 4096 bytes internal and 1024 bytes external are reported as 5120. Null stats
        // (a package the platform gives no sizes for) are reported as no cache.
        long totalCacheSize = pStats == null ? 0 : pStats.cacheSize + pStats.externalCacheSize;

        if (cleaner.listener != null) {
            cleaner.listener.onSizeComputed(pStats == null ? null : pStats.packageName, totalCacheSize, succeeded);
        }
    }

}
