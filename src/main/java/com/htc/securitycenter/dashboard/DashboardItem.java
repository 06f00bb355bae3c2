package com.htc.securitycenter.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

/**
 * Base for one dashboard tile. Subclasses supply the icon, title and launch. Items with a listener
 * get refresh callbacks through their own receiver.
 */
public abstract class DashboardItem {

    protected RefreshListener listener = null;
    protected Context context = null;
    /* set summary in "restoreState()" */
    protected String summary = null;
    /* receives refresh broadcasts for the watched events */
    protected BroadcastReceiver receiver = new ItemReceiver(this);

    public DashboardItem(Context context) {
        this.context = context;
    }

    public DashboardItem(Context context, RefreshListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /* register to receive broadcasts */
    public void register() {
        // The subclass's getWatchedEvents() decides which events reach this item. The default
        // returns null.
        RefreshBroadcaster.getInstance().registerReceiver(this.receiver,
                getWatchedEvents());
    }

    /* unregister from receiving broadcasts */
    public void unregister() {
        RefreshBroadcaster.getInstance().unregisterReceiver(this.receiver);
    }

    /* dispatch refresh event to listener */
    void dispatchUpdate(RefreshEvent event) {
        // Items built without a listener drop refresh requests without any effect.
        if (this.listener != null) {
            this.listener.onRefreshEvent(event);
        }
    }

    /* restore state from the extras and notify listener */
    final void onDataReady(Bundle extras) {
        // restoreState runs before onRefresh, so the listener already sees the new summary.
        restoreState(extras); // set summary
        if (this.listener != null) {
            this.listener.onRefresh();
        }
    }

    /* to restore summary from Bundle, default does nothing */
    protected void restoreState(Bundle extras) {
        /* do nothing */
    }

    /* watched events, default as null */
    protected RefreshEvent[] getWatchedEvents() {
        return null;
    }

    public abstract Drawable getIcon();

    public String getSummary() {
        return this.summary;
    }

    public abstract String getTitle();

    public abstract void launch();
}
