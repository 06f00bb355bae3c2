/*
 * Runs a background pass that lists running process groups, force-stops each one, then asks a
 * PackageCacheCleaner for the cache size of every installed package, reporting progress to a
 * Handler. run calls sendInitialCounts, stopTasks and queryPackageSizes in that order and checks
 * the cancelled flag between the steps. Results arrive later through PackageSizeObserver, which
 * records sizes in sizeByPackage, calls incrementCompleted and then checkCompletion. Message
 * codes: 1002 carries the initial counts, 1000 one stopped task, 1001 one package's result (sent
 * by the observer) and 1003 completion.
 */
package com.htc.securitycenter.accelerator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.PackageCacheCleaner;
import com.htc.securitycenter.process.ProcessGroupScanner;
import com.htc.securitycenter.process.ProcessUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class CacheScanThread extends Thread {

    final static String TAG = CacheScanThread.class.getSimpleName();

    Handler handler = null;
    private Context context = null;
    private List<TaskInfo> tasks = null;
    private List<PackageInfo> installedPackages = null;
    private int completedCount = 0;
    /**
     * Receives the cleaner's results for this thread and works on this thread's fields.
     */
    private PackageSizeObserver callback = null;
    
    PackageCacheCleaner cacheManager = null;
    /**
     * Volatile, so a cancel made by another thread is seen by the running loops.
     */
    private volatile boolean cancelled = false;

    /**
     * Filled by the observer before it requests deletion, and read back when the clear result
     * arrives.
     */
    HashMap<String, Long> sizeByPackage = new HashMap<String, Long>();

    CacheScanThread(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        this.callback = new PackageSizeObserver(this);
    }

    /**
     * Must run first, because it fills tasks and installedPackages, which stopTasks,
     * queryPackageSizes and checkCompletion all read.
     */
    private void sendInitialCounts() {
        tasks = ProcessGroupScanner.collectProcessGroups();
        // Tasks are stopped and reported in the order of TaskInfo.sizeComparator.
        Collections.sort(tasks, TaskInfo.sizeComparator);
        installedPackages = this.context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);

        // Send task count to activity
        if (handler != null) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putInt("TaskCount", tasks.size());
            data.putInt("ClearCacheCount", installedPackages.size());
            msg.what = 1002;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    final void checkCompletion() {
        // Sends 1003 when the completed count equals the number of installed packages. Example:
        // with 120 packages, the 120th finished result triggers it. Nothing is sent after cancel.
        if (completedCount == installedPackages.size() && handler != null && !this.cancelled) {
            Log.d(TAG, "clear cache task complete, send MESSAGE_TASK_FINISHED");
            // Notify the activity that speed up is finished
            Message msg = Message.obtain();
            msg.what = 1003;
            handler.sendMessage(msg);
        }
    }

    /**
     * Synchronized on this object, so increments made from the observer's callbacks are
     * serialized.
     */
    final synchronized void incrementCompleted() {
        this.completedCount++;
    }

    /**
     * Sets the flag that the loops and run check, and, if the cleaner already exists, sets its
     * listener to null.
     */
    public void cancel() {
        cancelled = true;
        if (this.cacheManager != null) {
            this.cacheManager.setListener(null);
        }
    }

    public void stopTasks() {
        for (TaskInfo aTask : tasks) {
            // Cancellation is checked before each task, so a force-stop already started still
            // completes and is reported.
            if (this.cancelled) break;
            
            // Force close the task
            ProcessUtils.forceStopPackage(aTask.getPackageName());
            try {
                // Waits 50 ms between force-stops.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            // Notify activity the task is ended 
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = aTask;
                msg.what = 1000;
                handler.sendMessage(msg);
            }
        }
        
    }

    public void queryPackageSizes() {
        
        // The cleaner is created on the first call and reused after that.
        if (cacheManager == null) {
            cacheManager = new PackageCacheCleaner(this.context.getPackageManager());
        }
        
        // The listener is set before the first request, so the results of these requests go to the
        // observer.
        this.cacheManager.setListener(this.callback);

        // The loop only issues requests. Sizes arrive later through the observer, so this method
        // returns before any are known.
        for (int i = 0; i < installedPackages.size() && !cancelled; i++) {
            PackageInfo info = installedPackages.get(i);
            this.cacheManager.requestPackageSize(info.packageName);
        }
        
    }

    public void run() {

        try {
            // First scan the processes and initialize progress 
            sendInitialCounts();

            if (cancelled) return;

            // Force-stop every running task and report each one to the activity
            stopTasks();

            if (cancelled) return;

            // Now scan all installed packages and compute their cache size
            queryPackageSizes();

        } catch (Exception ex) {
            // Any exception ends the thread after its stack trace is printed, and no completion
            // message is sent.
            ex.printStackTrace();
        }
    }
}
