/*
 * Lists installed apps that hold a given permission, and reads or sets app-op modes for them. The
 * constructor stores the PackageManager and AppOpsManager in static fields, so every instance
 * shares the ones from the most recently constructed helper. getAppsWithPermission therefore needs
 * at least one instance to exist first. App-op access goes through reflection on
 * AppOpsManager.setMode and checkOpNoThrow, and on releases before KitKat both only log. Results
 * come back as AppInfo objects whose concrete subclass depends on the permission asked for, sorted
 * by label.
 */
package com.htc.securitycenter.process;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppPermissionHelper {
    private static final String logTag = AppPermissionHelper.class.getSimpleName();
    private static PackageManager packageManager = null;    
    private static AppOpsManager appOpsManager = null;

    /**
     * Shared comparators: label order by locale collation, and firewall rules that are only partly
     * granted placed ahead of the rest.
     */
    public static final Comparator<AppInfo> nameComparator = new CollatorNameComparator();
    public static final Comparator<AppInfo> permissionOrderComparator = new PermissionGrantComparator();
    
    private String ownPackageName = null;

    private int sdkVersion = Build.VERSION.SDK_INT;

    public AppPermissionHelper(Context context) {
        packageManager = context.getPackageManager();
        appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ownPackageName = context.getPackageName();
    }
    
    private void setAppOpMode(int op, int uid, String packageName, int mode) {
        // Failures of the reflective call are logged and swallowed, so the caller cannot tell
        // whether the mode changed.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> appOpsClass = Class.forName("android.app.AppOpsManager");
                Method setModeMethod = appOpsClass.getMethod("setMode", Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE);
                setModeMethod.invoke(appOpsManager, op, uid, packageName, mode);
            } catch (ClassNotFoundException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (NoSuchMethodException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (IllegalAccessException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (IllegalArgumentException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (InvocationTargetException ex) {
                // The exception thrown by setMode itself is wrapped as the target, so that is what
                // gets logged.
                Log.e(logTag, ex.getMessage(), ex.getTargetException());
            }
        } else {
            Log.i(logTag, "version < 19");
        }
    }
    
    private boolean checkAppOp(int op, int uid, String packageName) {
        boolean opAllowed = false;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> appOpsClass = Class.forName("android.app.AppOpsManager");
                Method checkOpMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Integer checkResult = (Integer) checkOpMethod.invoke(appOpsManager, op, uid, packageName);
                // Only MODE_ALLOWED counts as allowed; any other mode, and any reflection failure,
                // gives false.
                opAllowed = (checkResult.intValue() == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (NoSuchMethodException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (IllegalAccessException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (IllegalArgumentException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            } catch (InvocationTargetException ex) {
                Log.e(logTag, ex.getMessage(), ex.getTargetException());
            }
            return opAllowed;
        } else {
            Log.i(logTag, "version < 19");
            return opAllowed;
        }
        
    }
    
    public List<AppInfo> getAppsWithPermission(String permissionName, AppTypeFilter appTypeFilter) {
        // The full installed list is scanned once; flags of 0 ask for no extra package details,
        // which is enough here because permissions are checked separately through checkPermission.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<AppInfo> retList = new ArrayList<AppInfo>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);

            // The helper's own package is never listed.
            if (packageInfo.packageName.equals(ownPackageName)) {
                continue;
            }
            
            // A null filter matches none of these branches, so every package passes, just as with
            // APP_TYPE_ALL.
            if (appTypeFilter == AppTypeFilter.APP_TYPE_NON_SYSTEM &&
                    ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                Log.i(logTag, "APP_TYPE_NON_SYSTEM");
                continue;
            } else if (appTypeFilter == AppTypeFilter.APP_TYPE_SYSTEM &&
                    ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                Log.i(logTag, "APP_TYPE_SYSTEM");
                continue;
            } else if (appTypeFilter == AppTypeFilter.APP_TYPE_ALL) {
                Log.i(logTag, "APP_TYPE_ALL");
            }
            
            AppInfo appInfo;
            // The subclass follows the permission: INTERNET yields a FirewallRule and
            // SYSTEM_ALERT_WINDOW a SystemAlertPermissionInfo, so callers can downcast according
            // to the permission they asked for.
            if (permissionName.equals(Manifest.permission.INTERNET)) {
                appInfo = new FirewallRule();
            } else if (permissionName.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                appInfo = new SystemAlertPermissionInfo();
            } else {
                appInfo = new AppInfo();
            }
            
            // Only packages whose check returns PERMISSION_GRANTED are filled in and kept;
            // otherwise the object built above is discarded.
            int res = packageManager.checkPermission(permissionName, packageInfo.packageName);
            if (res == PackageManager.PERMISSION_GRANTED) {
                appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                appInfo.setLabel(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                appInfo.setPackageName(packageInfo.applicationInfo.packageName);
                appInfo.setUid(packageInfo.applicationInfo.uid);
                retList.add(appInfo);
            }
        }

        // Sort the list
        Collections.sort(retList, nameComparator);
        return retList;
    }
    
    public void setOpAllowed(int op, int uid, String packageName, boolean allowed) {
        // Denial maps to MODE_IGNORED, under which the operation is refused without an error being
        // raised to the app.
        setAppOpMode(op, uid, packageName, allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    public boolean isOpAllowed(int op, int uid, String packageName) {
        // Returns false on releases before KitKat regardless of the real mode.
        return checkAppOp(op, uid, packageName);
    }
}
