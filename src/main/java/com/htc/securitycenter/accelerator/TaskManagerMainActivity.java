/*
 * onCreate shows a zero status and a disabled button, then LoadTasksTask fills the adapter in the
 * background and reports the list size to updateStatus. Checking entries reaches updateButton
 * through TaskCountChangeListener. The stop button calls killSelectedTasks, which force-stops the
 * checked packages and keeps only the unchecked entries. The status line pairs the entry count
 * with free memory read at the moment of each call.
 */
package com.htc.securitycenter.accelerator;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.FileSizeFormatter;
import com.htc.securitycenter.process.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists process groups sorted by size and force-stops the packages whose entries are checked.
 */
public class TaskManagerMainActivity extends Activity {
    private ListView taskListView = null;
    private TextView usageInfoText = null;
    private Button stopButton = null;
    TaskInfoAdapter adapter = null;
    
    private CountChangeListener countListener = new TaskCountChangeListener(this);

    //force quit the selected tasks
    final void killSelectedTasks() {
        List<TaskInfo> taskInfos = adapter.getTaskInfos();
        List<TaskInfo> survivors = new ArrayList<TaskInfo>();
        List<String> toKill = new ArrayList<String>();
        for (TaskInfo taskInfo : taskInfos) {
            // Checked entries are stopped and removed from the list. Unchecked ones remain.
            if (taskInfo.isChecked()) {
                toKill.add(taskInfo.getPackageName());
            } else {
                survivors.add(taskInfo);
            }
        }
        ProcessUtils.forceStopPackages(toKill);
        if (null != adapter) {
            adapter.setTaskInfos(survivors);
            adapter.notifyDataSetChanged();
            // Every checked entry was removed, so the adapter's checked count returns to zero to
            // match updateButton(0) below.
            adapter.resetCheckedCount();
        }
        // Memory is read again inside updateStatus, so the free amount shown is taken after the
        // force-stop calls.
        updateStatus(survivors.size());
        updateButton(0);
    }

    /**
     * The label carries the count, and the button is enabled only above zero, so killSelectedTasks
     * cannot be triggered with nothing checked.
     */
    final void updateButton(int count) {
        Resources res = getResources();
        String btnLabel = String.format(
                res.getString(R.string.end_process_with_count), count);
        stopButton.setText(btnLabel);
        if (count > 0) {
            stopButton.setEnabled(true);
        } else {
            stopButton.setEnabled(false);
        }
    }

    /**
     * Boxing warnings are suppressed because count is autoboxed into String.format's varargs.
     */
    @SuppressWarnings("boxing")
    final void updateStatus(int count) {
    	// availMem is queried anew on each call and formatted as bytes, while count is only
    	// displayed.
    	ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(minfo);

        Resources res = getResources();
        String infoText = String.format(
                res.getString(R.string.task_manager_status), count,
                FileSizeFormatter.formatBytes(minfo.availMem));
        usageInfoText.setText(infoText);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, which window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.specific_task_manager);

        taskListView = (ListView)findViewById(R.id.task_list);
        adapter = new TaskInfoAdapter(this, null);
        adapter.setCheckedListener(countListener);
        taskListView.setAdapter(adapter);
        taskListView.setClickable(true);
        stopButton = (Button)findViewById(R.id.stop_task_button);
        stopButton.setOnClickListener(new KillTasksClickListener(this));
        ImageButton backButton = (ImageButton)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new CloseTaskManagerClickListener(this));
        usageInfoText = (TextView)findViewById(R.id.task_usage_info);
        // Shows a zero count and a disabled button until LoadTasksTask reports the loaded list's
        // size.
        updateStatus(0);
        updateButton(0);
        new LoadTasksTask(this, this).execute();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
