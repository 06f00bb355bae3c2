/*
 * Dashboard entry for the in-app firewall screen, refreshed on FIREWALL_CHANGED broadcasts. A
 * DATA_READY broadcast reaches restoreState through onDataReady. restoreState formats the count
 * into summary before the listener is told to redraw.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.securitycenter.R;
import com.htc.securitycenter.firewall.FirewallActivity;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

public class FirewallItem extends DashboardItem {

    public FirewallItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_firewall_3rd);
    }

    /**
     * A missing firewall key reads as 0, so the summary then shows a count of 0. For example, an
     * extra of 3 yields the item_content_firewall text formatted with 3.
     */
    @Override
    protected void restoreState(Bundle extras) {
        /* set summary in "restoreState()" */
        int amount = extras.getInt("firewall");
        this.summary = this.context.getString(
                R.string.item_content_firewall, amount);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(R.string.item_firewall);
    }

    @Override
    public void launch() {
        // Starts FirewallActivity inside this app by class; the launch result is ignored.
        Intent intent = new Intent(this.context, FirewallActivity.class);
        CommonUtils.startActivitySafely(this.context, intent);
    }

    @Override
    protected RefreshEvent[] getWatchedEvents() {
        return new RefreshEvent[] {
                RefreshEvent.FIREWALL_CHANGED
        };
    }
}
