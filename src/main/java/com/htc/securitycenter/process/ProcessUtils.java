/*
 * Static helpers around the platform activity manager: listing running app processes,
 * force-stopping packages and reading memory use per pid. setActivityManager must be called first;
 * until then getRunningProcesses returns an empty map and forceStopPackage only logs. Force-stop
 * and PSS calls reach framework methods through reflection, and their failures are logged and
 * swallowed rather than thrown. forceStopPackages hands the list to a ForceStopThread so the
 * stopping runs off the caller's thread.
 */
package com.htc.securitycenter.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessUtils
{
    private final static String TAG = ProcessUtils.class.getSimpleName();
    /**
     * Shared by all the static methods; each copies it into a local before use.
     */
    private static ActivityManager activityManager;

    /**
     * @param am
     *            the activity manager to set
     */
    public static void setActivityManager(ActivityManager am) {
        activityManager = am;
    }

    public static Map<Integer, ProcessInfo> getRunningProcesses() {

        Map<Integer, ProcessInfo> processInfoMap = new HashMap<Integer, ProcessInfo>();
        // The local copy means the null check and the use see the same reference even if
        // setActivityManager runs in between.
        ActivityManager am = activityManager;
        if (am != null) {
            List<RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

            for (RunningAppProcessInfo processInfo : runningAppProcesses) {
                int pid = processInfo.pid;
                int uid = processInfo.uid;
                String processName = processInfo.processName;
                int importanceReasonCode = processInfo.importanceReasonCode;
                int importanceReasonPid = processInfo.importanceReasonPid;
                // Entries with a pid of 0 or less are skipped; being keyed by pid, a repeated pid
                // keeps its last entry.
                if (pid > 0) {
                    ProcessInfo pInfo = new ProcessInfo();
                    pInfo.setPid(pid);
                    pInfo.setUid(uid);
                    pInfo.setProcessName(processName);
                    pInfo.setImportanceReasonCode(importanceReasonCode);
                    pInfo.setImportanceReasonPid(importanceReasonPid);
                    processInfoMap.put(pid, pInfo);
                }
            }
        }
        return processInfoMap;
    }

    public static void forceStopPackage(String pName) {
        Log.i(TAG, "forcestop package:" + pName);

        ActivityManager activityMgr = activityManager;

        if (activityMgr != null) {
            Method method;
            try {
                // Resolved by name on the manager's runtime class each call; on any failure the
                // package is not stopped and the error is only logged.
                method = activityMgr.getClass().getMethod("forceStopPackage", String.class);
                method.invoke(activityMgr, pName);
            }
            catch (NoSuchMethodException e) {
                Log.e(TAG, e.getMessage(), e);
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

    /**
     * Returns at once; stopping happens on a new thread, in list order, with no signal when done.
     */
    public static void forceStopPackages(List<String> pNames) {
        new ForceStopThread(pNames).start();
    }

    /**
     * Returns the framework's PSS value for each pid in the same order. On any reflective failure
     * it returns a zero-filled array of the same length, so a failure reads the same as zero for
     * every pid.
     */
    public static long[] getProcessPss(int[] pids) {

        try {
            Class<?> actManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getProcessPssMethod = actManagerNativeClass.getMethod("getProcessPss", int[].class);
            Method mGetDefault = actManagerNativeClass.getMethod("getDefault");
            // getDefault is static, so it is invoked with a null receiver; its result is the
            // target for getProcessPss.
            Object defaultActManagerNative = mGetDefault.invoke(null);
            return (long[]) getProcessPssMethod.invoke(defaultActManagerNative, pids);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage(), e);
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

        return new long[pids.length];
    }

}
