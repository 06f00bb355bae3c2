/*
 * Builds the clear-cache list. In the background it requests the cache size of every installed
 * package and blocks until PackageSizeCollector has reported each one. Then, on the UI thread, it
 * sorts the collected entries and hands them to the activity's adapter and status. The collector
 * appends to taskList and bumps completedCount, and it notifies lock when the count reaches the
 * package count, which releases the waiting background work. A progress dialog is shown before the
 * work starts and dismissed after the results are shown.
 */
package com.htc.securitycenter.accelerator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.PackageCacheCleaner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PackageLoadTask extends AsyncTask<Void, Integer, List<TaskInfo>> {
    
    final ClearCacheActivity owner;
    List<PackageInfo> installedPackages = null;
    private PackageCacheCleaner cacheManager = null;
    private PackageSizeCollector listener = null;
    /**
     * Counts every reported package, including those with no cache, and is updated through
     * incrementCompleted.
     */
    int completedCount = 0;
    Object lock = null;
    List<TaskInfo> taskList = null;
    private ProgressDialog progressDialog;

    public PackageLoadTask(ClearCacheActivity activity, Context context) {
        this.owner = activity;
        progressDialog = new ProgressDialog(context, 0);

        this.cacheManager = new PackageCacheCleaner(context.getPackageManager());
        this.listener = new PackageSizeCollector(this);
        this.cacheManager.setListener(this.listener);
        // The package list is fixed at construction, and its size is the number of results the
        // wait expects.
        installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);

        taskList = new ArrayList<TaskInfo>();
        lock = new Object();
        
        this.progressDialog.setMessage(activity.getString(R.string.dialog_loading));
    }
    
    synchronized void incrementCompleted() {
        this.completedCount++;
    }

    protected List<TaskInfo> collectCacheInfo(Void... params) {

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo info = installedPackages.get(i);
            cacheManager.requestPackageSize(info.packageName);
        }

        // Wait until the listener has received a size for every package
        synchronized (lock) {
            try {
                // The count is re-checked before each wait. If every result has already arrived,
                // or there are no packages, the loop does not wait at all.
                while (completedCount < installedPackages.size()) {
                    lock.wait();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        
        // The entries travel through taskList, not through this return value.
        return null;
    }
    
    protected void showResults(List<TaskInfo> result) {
        // The result argument is ignored, and the entries are ordered by TaskInfo.sizeComparator
        // before display.
        Collections.sort(taskList, TaskInfo.sizeComparator);
        
        if (owner.adapter != null) {
            owner.adapter.setTaskInfos(taskList);
            owner.adapter.notifyDataSetChanged();
        }
            
        owner.updateStatus(taskList);
        progressDialog.dismiss();
    }

    protected void updateProgress(Integer... values) {
        // Progress updates are ignored.
        return;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(List<TaskInfo> result) {
        showResults(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
            
    }

    @Override
    protected List<TaskInfo> doInBackground(Void... params) {
        return collectCacheInfo(params);
    }
}
