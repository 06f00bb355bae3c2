/*
 * Lists packages with cache data and clears the cache of the checked ones. PackageLoadTask fills
 * the adapter in the background after onCreate. As entries are checked, countListener reports the
 * count so updateButton can relabel the clear button and enable it. A click on that button reaches
 * clearCache, which splits checked entries from unchecked ones. It passes the checked package
 * names to ClearCacheThread through packagesToClear and redraws the list and status from the
 * unchecked ones.
 */
package com.htc.securitycenter.accelerator;

import android.app.Activity;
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
import com.htc.securitycenter.process.PackageCacheCleaner;

import java.util.ArrayList;
import java.util.List;

public class ClearCacheActivity extends Activity {

    static final String TAG = ClearCacheActivity.class.getSimpleName();

    private ListView taskListView = null;
    private TextView usageInfoText = null;
    private Button clearButton = null;
    TaskInfoAdapter adapter = null;
    private Context context = null;
    PackageCacheCleaner cacheHelper = null;
	/**
	 * Replaced with a new list by each clearCache call.
	 */
	List<String> packagesToClear = null;

    /**
     * The label carries the count, and the button is enabled only for a count above zero: 0
     * disables it and 3 enables it.
     */
    void updateButton(int count) {
        Resources res = getResources();
        String btnLabel = String.format(
                res.getString(R.string.clear_cache_with_count),
                Integer.valueOf(count));
        clearButton.setText(btnLabel);
        if (count > 0) {
            clearButton.setEnabled(true);
        } else {
            clearButton.setEnabled(false);
        }
    }

    /**
     * A null or empty list shows 0 packages and a size of 0.
     */
    void updateStatus(List<TaskInfo> selectList) {
        int count = 0;
        long availableSize = 0;
        if (null != selectList) {
            int size = selectList.size();
            if (size > 0) {
            	count = size;
                // Example: two entries of sizes 1024 and 2048 give count 2, and 3072 is passed to
                // formatBytes.
                for (int i = 0; i < count; i++) {
                    TaskInfo taskInfo = selectList.get(i);
                    availableSize += taskInfo.getSize();
                }
            }
        }

        Resources res = getResources();
        String infoText = String.format(
                res.getString(R.string.clear_cache_status),
                Integer.valueOf(count),
                FileSizeFormatter.formatBytes(availableSize));
        usageInfoText.setText(infoText);
    }
    
    private CountChangeListener countListener = new CheckedCountListenerAdapter(this);
    
    //clear the cache of the selected packages
    final void clearCache() {
        List<TaskInfo> taskInfos = adapter.getTaskInfos();
        List<TaskInfo> survivors = new ArrayList<TaskInfo>();
        packagesToClear = new ArrayList<String>();
        for (TaskInfo taskInfo : taskInfos) {
        	// Checked entries are dropped from the list and their package names
        	// collected. All other entries stay shown.
        	if (taskInfo.isChecked()) {
                packagesToClear.add(taskInfo.getPackageName());
            } else
                survivors.add(taskInfo);
        }
        
        // packagesToClear is complete before the thread starts, so the thread sees the full
        // list.
        new ClearCacheThread(this).start();
        if (null != adapter) {
        	adapter.setTaskInfos(survivors);
            adapter.notifyDataSetChanged();
            // Every checked entry is gone, so the adapter's checked count returns to zero to match
            // updateButton(0) below.
            adapter.resetCheckedCount();
        }
        // Status is recomputed from the survivors only, so the shown total drops by the sizes of
        // the cleared packages.
        updateStatus(survivors);
        updateButton(0);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, which window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.specific_clear_cache_activity);

        context = this;
        
        cacheHelper = new PackageCacheCleaner(context.getPackageManager());

        taskListView = (ListView)findViewById(R.id.task_list);
        adapter = new TaskInfoAdapter(this, null);
        adapter.setCheckedListener(countListener);
        taskListView.setAdapter(adapter);
        taskListView.setClickable(true);
        clearButton = (Button)findViewById(R.id.stop_task_button);
        clearButton.setOnClickListener(new ClearClickListener(this));
        ImageButton backButton = (ImageButton)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new CancelClickListener(this));
        usageInfoText = (TextView)findViewById(R.id.task_usage_info);
        // Shows 0 packages, 0 bytes and a disabled button until PackageLoadTask fills the list.
        updateStatus(null);
        updateButton(0);
        new PackageLoadTask(this, this).execute();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
