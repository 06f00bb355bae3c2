/*
 * Dashboard entry for virus scanning whose summary is a ready-made string delivered by refresh
 * broadcasts. It watches VIRUS_CHANGED. On DATA_READY, onDataReady runs restoreState to copy the
 * virus extra into summary, then notifies the listener. launch opens a scan activity in another
 * package by explicit component.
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

public class VirusScanItem extends DashboardItem {

    public VirusScanItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_protect_3rd);
    }

    /**
     * A missing virus key sets summary to null, replacing any earlier text.
     */
    @Override
    protected void restoreState(Bundle extras) {
        /* set summary in "restoreState()" */
        this.summary = extras.getString("virus");
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(R.string.item_virus_scan);
    }

    @Override
    public void launch() {
        // ACTION_VIEW with an explicit component. There is no fallback if the activity cannot
        // start.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.qqpimsecureforhtc",
                "com.tencent.qqpimsecureforhtc.ui.activity.virus.VirusScanActivity"));
        intent.setAction(Intent.ACTION_VIEW);
        CommonUtils.startActivitySafely(this.context, intent);
    }

    @Override
    protected RefreshEvent[] getWatchedEvents() {
        return new RefreshEvent[] {
                RefreshEvent.VIRUS_CHANGED
        };
    }
}
