/*
 * Handles cache results for CacheScanThread. A package with cache has its size stored and its
 * deletion requested, and it finishes later in onCacheCleared. A package without cache finishes at
 * once. Each finish sends message 1001 with the package name and size, calls incrementCompleted,
 * then calls checkCompletion.
 */
package com.htc.securitycenter.accelerator;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.htc.securitycenter.process.PackageCacheListener;

class PackageSizeObserver implements PackageCacheListener {

    final CacheScanThread owner;

    PackageSizeObserver(CacheScanThread owner) {
        this.owner = owner;
    }
    

    @Override
    public void onSizeComputed(String packageName, long cacheSize, boolean succeeded) {
        if (cacheSize > 0) {
            Log.d(CacheScanThread.TAG, "get size complete:" + packageName + ",size =" + cacheSize + ",succeeded = " + succeeded);
            this.owner.sizeByPackage.put(packageName, cacheSize);
            // This package is not counted yet; that waits for its onCacheCleared result.
            this.owner.cacheManager.deleteAppCache(packageName);
        } else {
            if (this.owner.handler != null) {
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("PackageName", packageName);
                // A package without cache is reported with size 0.
                data.putLong("CacheSize", 0);
                msg.what = 1001;
                msg.setData(data);
                this.owner.handler.sendMessage(msg);
            }
            
            this.owner.incrementCompleted();
            this.owner.checkCompletion();
        }
        
    }


    @Override
    public void onCacheCleared(String packageName, boolean succeeded) {
        Log.d(CacheScanThread.TAG, "clear cache complete:" + packageName + ",succeeded = " + succeeded);
        
        if (this.owner.handler != null) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("PackageName", packageName);
            // Reports the size stored for this package in onSizeComputed before its deletion was
            // requested.
            data.putLong("CacheSize", this.owner.sizeByPackage.get(packageName));
            msg.what = 1001;
            msg.setData(data);
            this.owner.handler.sendMessage(msg);
        }

        this.owner.incrementCompleted();
        this.owner.checkCompletion();
    }

}
