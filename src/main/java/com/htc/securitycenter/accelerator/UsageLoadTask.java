/*
 * Samples CPU and memory usage as whole percentages in the background and packs them into a
 * Bundle. On the UI thread it writes them into the activity's text views and colors the values
 * according to thresholds. The views are looked up again on each run and stored in the activity's
 * fields.
 */
package com.htc.securitycenter.accelerator;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CpuUsageUtils;

class UsageLoadTask extends AsyncTask<Void, Integer, Bundle> {
    
    final AcceleratorActivity activity;

    UsageLoadTask(AcceleratorActivity currentActivity) {
        this.activity = currentActivity;
    }

    protected Bundle collectUsage(Void... params) {
        // The ratio is scaled by 100 and truncated. Example: 0.237 becomes 23.
        int cpuUsage = (int) (CpuUsageUtils.getCpuUsageRatio() * 100);
        int deviceMemoryUsage = activity.getMemoryUsagePercent();
        Bundle result = new Bundle();
        result.putInt("CPU_usage", cpuUsage);
        result.putInt("device_memory_usage", deviceMemoryUsage);
        return result;
    }
    
    protected void updateUsageViews(Bundle usage) {
    	
    	int cpuUsage = usage.getInt("CPU_usage");
        int deviceMemoryUsage = usage.getInt("device_memory_usage");
        activity.memoryUsageText = (TextView) activity.findViewById(R.id.text_internalstorage);
        activity.memoryUsageText.setText(String.valueOf(deviceMemoryUsage) + "%");
        activity.memoryFreeText = (TextView) activity.findViewById(R.id.text_storageleft);
        // Free memory is shown as 100 minus usage. Example: 72% used shows 28%.
        activity.memoryFreeText.setText(String.valueOf(100 - deviceMemoryUsage) + "%");

        activity.cpuUsageText = (TextView) activity.findViewById(R.id.text_cpu);
        activity.cpuUsageText.setText(cpuUsage + "%");

        // The text is always set, but colors change only while AcceleratorActivity.instance is
        // non-null.
        if(AcceleratorActivity.instance!=null){
			Resources res = AcceleratorActivity.instance.getResources();
            // Memory at 80% or more uses color_hinttextstorage. Example: 80 gets that color, while
            // 79 gets color_hinttext03.
            if (deviceMemoryUsage >= 80) {
                activity.memoryUsageText.setTextColor(res.getColor(R.color.color_hinttextstorage));
            } else {
                activity.memoryUsageText.setTextColor(res.getColor(R.color.color_hinttext03));
            }
            // CPU at 60% or more uses color_hinttextcpu, and anything below uses color_hinttext03.
            if (cpuUsage >= 60) {
                activity.cpuUsageText.setTextColor(res.getColor(R.color.color_hinttextcpu));
            } else {
                activity.cpuUsageText.setTextColor(res.getColor(R.color.color_hinttext03));
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onPreExecute() {
    
    }

    @Override
    protected void onPostExecute(Bundle result) {
        updateUsageViews(result);
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        return collectUsage(params);
    }

}
