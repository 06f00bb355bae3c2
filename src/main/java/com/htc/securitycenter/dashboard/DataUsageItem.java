/*
 * Dashboard entry for data usage whose summary is pushed in by refresh broadcasts. It watches
 * NETWORK_CHANGED. When ItemReceiver gets a DATA_READY broadcast, onDataReady calls restoreState
 * to copy the network string into summary, then tells the listener to refresh. launch opens a
 * network manager activity in another package.
 */
package com.htc.securitycenter.dashboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

public class DataUsageItem extends DashboardItem {

    public DataUsageItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_monitor_3rd);
    }

    /**
     * Takes the string as it is, with no formatting. If the extras lack a network key, summary
     * becomes null and replaces any earlier text.
     */
    @Override
    protected void restoreState(Bundle extras) {
        /* set summary in "restoreState()" */
        this.summary = extras.getString("network");
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_data_usage_monitor);
    }

    @Override
    public void launch() {
        Intent intent = new Intent();
        // This is an explicit component in another package. The boolean from startActivitySafely
        // is ignored, so nothing else is tried if it cannot start.
        intent.setComponent(new ComponentName("com.tencent.qqpimsecureforhtc",
                "com.tencent.qqpimsecureforhtc.ui.activity.network.NetWorkManagerActivity"));
        intent.setAction(Intent.ACTION_VIEW);
        CommonUtils.startActivitySafely(this.context, intent);
    }

    @Override
    protected RefreshEvent[] getWatchedEvents() {
        return new RefreshEvent[] {
                RefreshEvent.NETWORK_CHANGED
        };
    }
}
