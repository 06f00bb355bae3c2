/*
 * Resolves icons, labels and install state for packages through a PackageManager, and trims
 * process names down to their package name. Icon and label lookups use a static PackageManager
 * that must be supplied through setPackageManager first. Until then, icons come back null and
 * labels come back as the bare package name. Icons are kept in a static map of soft references, so
 * the garbage collector may drop them under memory pressure and the next call reloads them.
 */
package com.htc.securitycenter.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AppInfoHelper {
    private static final String logTag = AppInfoHelper.class.getSimpleName();
    
    private static PackageManager packageManager;

    /**
     * Keyed by package name; a reference the collector has cleared is treated as a miss.
     */
    private static Map<String, SoftReference<Drawable>> iconCache = new HashMap<String, SoftReference<Drawable>>();
    
    public static Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        
        SoftReference<Drawable> iconRef = iconCache.get(packageName);
        if (iconRef != null) {
            icon = iconRef.get();
            if (icon != null) {
                return icon;
            }
        }
        
        if (packageManager != null) {
            try {
                icon = packageManager.getApplicationIcon(packageName);
                iconCache.put(packageName, new SoftReference<Drawable>(icon));
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e(logTag, ex.getMessage(), ex);
                if (packageManager != null) {
                    // An unknown package falls back to the generic activity icon, which is not
                    // cached, so each later call for that package queries the manager again.
                    icon = packageManager.getDefaultActivityIcon();
                }
            }
        }
        
        return icon;
    }
    
    public static void setPackageManager(PackageManager packageManager) {
        AppInfoHelper.packageManager = packageManager; 
    }
    
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null && packageName != null) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                if (appInfo != null) {
                    // Only the FLAG_INSTALLED bit decides the result; an unknown package throws
                    // and leaves the result false.
                    isInstalled = (appInfo.flags & ApplicationInfo.FLAG_INSTALLED) > 0;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage(), ex);
            }
        }
        
        return isInstalled;
    }

    public static String getAppLabel(String packageName) {
        // The package name is the fallback, kept when the manager is unset, when the label is
        // empty or when any lookup throws.
        String label = packageName;
        if (packageManager != null) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                String appLabel = (String) appInfo.loadLabel(packageManager);
                if (!TextUtils.isEmpty(appLabel)) {
                    label = appLabel;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage(), ex);
            }
        }
        
        return label;
    }
    
    public static String stripProcessSuffix(String processName) {
        if (processName != null) {
            // Everything from the first colon on is dropped, e.g. "com.example:remote" becomes
            // "com.example"; names without a colon, and null, pass through unchanged.
            int nOffset = processName.indexOf(":");
            if (nOffset >= 0) {
                processName = processName.substring(0, nOffset);
            }
        }

        return processName;
    }
    
}
