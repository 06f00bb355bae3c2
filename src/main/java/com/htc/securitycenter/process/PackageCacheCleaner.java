/*
 * Asks the package manager, through reflection, for a package's cache size or to delete its cache
 * files, and routes the asynchronous answers to one PackageCacheListener. Each request kind lazily
 * creates a single observer that is reused for all later requests of that kind. The observers read
 * the listener field only when a callback arrives, so the listener in place at that moment is the
 * one that hears it. The request methods return nothing; a failed lookup or invoke is only logged
 * and produces no callback.
 */
package com.htc.securitycenter.process;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Cleans the cache of a certain package (with Java Reflection)
 */
public class PackageCacheCleaner {

	private PackageManager packageManager = null;
	private CacheDeleteObserver deleteObserver = null;
	private PackageStatsObserver statsObserver = null;
	/**
	 * Package-private so both observers can read it; null means results are dropped.
	 */
	PackageCacheListener listener = null;
	private final static String TAG = PackageCacheCleaner.class.getSimpleName();

	public PackageCacheCleaner(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	public void setListener(PackageCacheListener listener) {
		this.listener = listener;
	}

	/* getPackageSizeInfo is an async call */
	public void requestPackageSize(String packageName) {
		// One observer serves every size request, so results are told apart only by the package
		// name handed to the listener.
		if (statsObserver == null) {
			statsObserver = new PackageStatsObserver(this);
		}

		Method getPackageSizeInfoMethod = null;
		Class<?>[] types = new Class[] { String.class, IPackageStatsObserver.class };
		try {
			// Resolved on the runtime class of the given PackageManager on each call; if absent
			// the request is dropped after logging.
			getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", types);
		}
		catch (NoSuchMethodException e) {
			Log.e(TAG, e.getMessage(), e);
			return;
		}

		try {
			getPackageSizeInfoMethod.invoke(packageManager, new Object[] { packageName, statsObserver });
		}
		catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		catch (IllegalAccessException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		catch (InvocationTargetException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Starts one asynchronous delete per name without waiting for any of them; a null list does
	 * nothing.
	 */
	public void clearCaches(List<String> packageNames) {
		if (packageNames == null) {
			return;
		}
		for (int i = 0, size = packageNames.size(); i < size; i++) {
			deleteAppCache(packageNames.get(i));
		}
	}

	/* deleteApplicationCacheFiles is an async call */
	public void deleteAppCache(String packageName) {
		if (deleteObserver == null) {
			deleteObserver = new CacheDeleteObserver(this);
		}

		Method deleteApplicationCacheFilesMethod = null;
		Class<?>[] methodArgs = new Class[] { String.class, IPackageDataObserver.class };
		try {
			deleteApplicationCacheFilesMethod = packageManager.getClass().getMethod("deleteApplicationCacheFiles",
					methodArgs);
		}
		catch (NoSuchMethodException e1) {
			Log.e(TAG, e1.getMessage(), e1);
			return;
		}

		// Any exception here is only logged, so the listener hears nothing for this package.
		try {
			deleteApplicationCacheFilesMethod.invoke(packageManager, new Object[] { packageName, deleteObserver });
		}
		catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		catch (IllegalAccessException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		catch (InvocationTargetException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
