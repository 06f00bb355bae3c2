/*
 * Routes refresh broadcasts to one DashboardItem. Intents with no action or no extras are dropped,
 * as are those whose action RefreshBroadcaster.fromAction maps to no event. The update_action
 * extra, compared against RefreshAction ordinals, decides the next step: either the owner forwards
 * a data request to its listener, or it restores its summary from the extras.
 */
package com.htc.securitycenter.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

/* receives refresh broadcasts for the owner's watched events */
class ItemReceiver extends BroadcastReceiver {

    /**
     * The item that every received broadcast is applied to; it is set once at construction.
     */
    final DashboardItem owner;

    ItemReceiver(DashboardItem owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Dashboard", "onReceive(): " + intent.getAction());
        Bundle extras = null;
        if (intent.getAction() != null && intent.getExtras() != null) {
            extras = intent.getExtras();
        } else {
            return;
        }

        RefreshEvent event = RefreshBroadcaster.fromAction(intent.getAction());
        if (event == null) {
            return;
        }

        // The default of -1 matches no ordinal, so a broadcast without update_action is ignored.
        int action = extras.getInt("update_action", -1);
        if (action == RefreshAction.REQUEST_DATA.ordinal()) {
            this.owner.dispatchUpdate(event);
        } else if (action == RefreshAction.DATA_READY.ordinal()) {
            owner.onDataReady(extras);
        }
    }
}
