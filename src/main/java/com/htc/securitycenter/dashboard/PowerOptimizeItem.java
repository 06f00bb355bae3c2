/*
 * Dashboard entry for power management whose summary tracks the battery level. It watches
 * BATTERY_CHANGED. A DATA_READY broadcast passes through onDataReady to restoreState, which picks
 * a message from the level, and the listener is then told to refresh. launch opens the power
 * manager through an implicit action.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

public class PowerOptimizeItem extends DashboardItem {

    public PowerOptimizeItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_power_3rd);
    }

    @Override
    protected void restoreState(Bundle extras) {
        /* set summary in "restoreState()" */
        int battery = extras.getInt("battery", 0);
        // A level of 0, or a missing battery key, leaves the previous summary in place.
        if (battery != 0) {
            // Exactly 100 gives the full-battery text. Any other nonzero level, for example 42, is
            // formatted into item_content_battery_left.
            if (battery == 100) {
                this.summary = this.context
                        .getString(R.string.item_content_battery_full);
            } else {
                this.summary = context.getString(
                        R.string.item_content_battery_left, battery);
            }
        }
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_power_optimize);
    }

    @Override
    public void launch() {
        // This is an implicit action with no component, so the system resolves which activity
        // handles it.
        Intent myIntent = new Intent("com.htc.intent.action.HTCPOWERMGR_MAIN");
        myIntent.putExtra("caller_package", "com.htc.securitycenter");
        CommonUtils.startActivitySafely(this.context, myIntent);
    }

    @Override
    protected RefreshEvent[] getWatchedEvents() {
        return new RefreshEvent[] {
                RefreshEvent.BATTERY_CHANGED
        };
    }
}
