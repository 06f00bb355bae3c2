/*
 * Forwards each completed cache deletion to whatever listener the owning PackageCacheCleaner holds
 * when the callback arrives, or drops it if none.
 */
package com.htc.securitycenter.process;

import android.content.pm.IPackageDataObserver;

class CacheDeleteObserver extends IPackageDataObserver.Stub {

    final PackageCacheCleaner cleaner;

    CacheDeleteObserver(PackageCacheCleaner packageCacheCleaner) {
        cleaner = packageCacheCleaner;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        if (cleaner.listener != null) {
            cleaner.listener.onCacheCleared(packageName, succeeded);
        }
    }

}
