/*
 * Loads the process groups for the task manager off the UI thread and shows them when done.
 * onPreExecute shows a progress dialog, and doInBackground calls
 * ProcessGroupScanner.collectProcessGroups on a worker thread. onPostExecute passes the result to
 * showResults, which sorts it, hands it to the activity's adapter, updates the status count and
 * dismisses the dialog.
 */
package com.htc.securitycenter.accelerator;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.ProcessGroupScanner;

import java.util.Collections;
import java.util.List;

class LoadTasksTask extends AsyncTask<Void, Integer, List<TaskInfo>> {
    final TaskManagerMainActivity activity;
    ProgressDialog progressDialog;

    public LoadTasksTask(TaskManagerMainActivity currentActivity, Context context) {
        this.activity = currentActivity;
        this.progressDialog = new ProgressDialog(context, 0);
        this.progressDialog.setMessage(activity.getString(R.string.dialog_loading));
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected List<TaskInfo> doInBackground(Void... params) {
        return loadTasks();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(List<TaskInfo> taskInfos) {
        showResults(taskInfos);
    }

    protected List<TaskInfo> loadTasks() {
        return ProcessGroupScanner.collectProcessGroups();
    }

    protected void updateProgress(Integer... progress) {
    }

    protected void showResults(List<TaskInfo> taskInfos) {
        // Runs on the UI thread after loading. The list is sorted in place by
        // TaskInfo.sizeComparator before it is shown.
        Collections.sort(taskInfos, TaskInfo.sizeComparator);

        if (null != activity.adapter) {
            activity.adapter.setTaskInfos(taskInfos);
            activity.adapter.notifyDataSetChanged();
        }

        activity.updateStatus(taskInfos.size());
        this.progressDialog.dismiss();
    }
}
