/*
 * Applies the speed-up run's messages to the screen, on the thread whose Looper the handler was
 * created on. A run's messages follow this order: 1002 gives the step total and sets the bar to
 * startPercent, and each 1000 (stopped task) or 1001 (scanned package) advances completedSteps and
 * may add a list row. 1003 ends the run. All state lives in the activity's fields and in the
 * static counters of AcceleratorActivity, which startSpeedUp zeroes before the thread starts.
 */
package com.htc.securitycenter.accelerator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.FileSizeFormatter;

class ProgressHandler extends Handler {
    final AcceleratorActivity activity;

    ProgressHandler(AcceleratorActivity currentActivity) {
        super();
        this.activity = currentActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // scan started: counts of tasks and packages to process
            case 1002: {
                Bundle data = msg.getData();
                int taskCount = data.getInt("TaskCount");
                int clearCacheCount = data.getInt("ClearCacheCount");
                // Every 1000 and 1001 message adds one step, so the bar reaches 99 only when every
                // task and package counted here has been reported.
                activity.totalSteps = clearCacheCount + taskCount;
                int progress = activity.startPercent;
                activity.progressBar.setProgress(progress);
                activity.progressBar.setTextData(String.valueOf(progress) + "%" );
                break;
            }
            // a task was stopped
            case 1000: {
                TaskInfo taskinfo = (TaskInfo) msg.obj;
                AppItem appItem = new AppItem();
                appItem.setIcon(taskinfo.getIcon());
                appItem.setLabel(taskinfo.getLabel());
                // Task sizes are summed and shown with formatKilobytes, while cache sizes below
                // are shown with formatBytes.
                activity.stoppedTaskSize += taskinfo.getSize();
                activity.stopTaskSizeText.setText(
                    FileSizeFormatter.formatKilobytes(activity.stoppedTaskSize));
                AcceleratorActivity.processedCount++;
                activity.taskAdapter.addPrimaryItem(appItem);
                activity.taskAdapter.notifyDataSetChanged();
                activity.completedSteps++;
                // progress runs from 5% to 99%
                int progress = activity.completedSteps * 94 / activity.totalSteps + activity.startPercent;
                activity.progressBar.setProgress(progress);
                activity.progressBar.setTextData(String.valueOf(progress) + "%" );
                break;
            }
            // a package cache was cleared
            case 1001: {
                Bundle data = msg.getData();
                String packageName = data.getString("PackageName");
                long dataSize = data.getLong("CacheSize");
                // A package with no cache still counts as a step below but gets no list row, no
                // added size and no clearedCount increment.
                if (dataSize > 0) {
                    activity.clearedCacheSize += dataSize;
                    activity.clearCacheSizeText.setText(
                        FileSizeFormatter.formatBytes(activity.clearedCacheSize));
                    
                    AcceleratorActivity.clearedCount++;
                    AppItem appItem = new AppItem();
	                appItem.setLabel(AppInfoHelper.getAppLabel(packageName));
	                try {
	                    appItem.setIcon(activity.packageManager.
	                        getApplicationIcon(packageName));
	                }
	                catch (PackageManager.NameNotFoundException nnfe) {
	                	Log.e(AcceleratorActivity.TAG, nnfe.getMessage(), nnfe);
	                }
	                activity.taskAdapter.addSecondaryItem(appItem);
	                activity.taskAdapter.notifyDataSetChanged();
                }
                activity.completedSteps++;
                int progress = activity.completedSteps * 94 / activity.totalSteps + activity.startPercent;
                activity.progressBar.setProgress(progress);
                activity.progressBar.setTextData(String.valueOf(progress) + "%" );
                break;
            }
            // scan finished
            case 1003:
                // Ends the run only if it is still pending. When cancel has already consumed the
                // flag this message does nothing, and consuming the flag here makes a later cancel
                // do nothing as well.
                if (! activity.consumePendingStart()) {
                    int progress = activity.endPercent;
                    activity.progressBar.setProgress(progress);
                    activity.progressBar.setTextData(String.valueOf(progress) + "%" );
                    // Sends 2002 only when the spinner was started, keeping start and stop
                    // messages paired.
                    if (activity.animationRunning) {
                        Message msgAnimationStop = Message.obtain();
                        msgAnimationStop.what = 2002;
                        AcceleratorActivity.animationHandler.sendMessage(msgAnimationStop);
                        activity.animationRunning = false;
                    }
                    // Replaces the running panel and hint with the result panel and the after-run
                    // hint.
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.speedingLayout.setVisibility(View.GONE);
                    activity.hintSpeedingText.setVisibility(View.GONE);
                    activity.hintTextAfterLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
