/*
 * Receives the asynchronous results of PackageCacheCleaner's delete and size requests.
 */
package com.htc.securitycenter.process;

public interface PackageCacheListener {

    public void onCacheCleared(String packageName, boolean succeeded);

    public void onSizeComputed(String packageName, long cacheSize, boolean succeeded);

}
