/*
 * Callback for dashboard refreshes: a general one and one naming the event.
 */
package com.htc.securitycenter.refresh;

public interface RefreshListener {
    public void onRefresh();

    public void onRefreshEvent(RefreshEvent refreshEvent);
}
