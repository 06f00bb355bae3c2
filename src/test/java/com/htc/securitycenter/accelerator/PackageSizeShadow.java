/*
 * Gives Robolectric's package manager working cache-size queries and cache deletion. Tests fill
 * the static SIZES map with setCache. The size query answers from that map after passing the gate,
 * and a delete records the package in CLEARED and zeroes its sizes, so later queries see an empty
 * cache. All state is static and shared across threads and tests, so clearAll must run before each
 * test.
 */
package com.htc.securitycenter.accelerator;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The package manager's cache sizes and deletions, which Robolectric leaves out (its delete does
 * nothing and never answers). Answers come at once on the calling thread, as a binder thread may
 * answer before the caller waits; a package without sizes gets null, as the platform gives.
 * A closed gate holds the answers back.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class PackageSizeShadow extends ShadowApplicationPackageManager {
    /**
     * The concurrent map lets the test thread and the screen's worker threads read and write it
     * without further locking.
     */
    static final Map<String, PackageStats> SIZES = new ConcurrentHashMap<String, PackageStats>();
    /**
     * Names are kept in call order, duplicates included, and can be read safely while a worker
     * thread appends.
     */
    static final List<String> CLEARED = new CopyOnWriteArrayList<String>();
    /**
     * A count of 0 means open, so await returns at once. A test can install a latch with a higher
     * count to hold answers until it counts down, and volatile makes the new latch visible to
     * worker threads.
     */
    static volatile CountDownLatch gate = new CountDownLatch(0);

    static void clearAll() {
        // Reopening the gate keeps a test that left it closed from blocking the next one.
        gate = new CountDownLatch(0);
        SIZES.clear();
        CLEARED.clear();
    }

    static void setCache(String packageName, long cacheSize, long externalCacheSize) {
        // Only the two cache fields are set; every other size stays 0.
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        stats.externalCacheSize = externalCacheSize;
        SIZES.put(packageName, stats);
    }

    @Override
    @Implementation
    protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
        // The lookup happens before waiting, so a setCache made while the gate is closed is not
        // seen by this answer.
        PackageStats stats = SIZES.get(packageName);
        try {
            gate.await();
            ((IPackageStatsObserver) observer).onGetStatsCompleted(stats, stats != null);
        } catch (RemoteException | InterruptedException e) {
            // Checked exceptions are wrapped so they surface on the calling thread.
            throw new RuntimeException(e);
        }
    }

    @Override
    @Implementation
    protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
        CLEARED.add(packageName);
        // Zeroing the entry means a later size query reports no cache for this package.
        setCache(packageName, 0, 0);
        try {
            // Success is reported on the calling thread before this method returns.
            observer.onRemoveCompleted(packageName, true);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
