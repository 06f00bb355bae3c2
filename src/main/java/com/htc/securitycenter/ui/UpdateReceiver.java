/*
 * Receiver created by RefreshableAdapter.start. It reads the update_action extra as a
 * RefreshAction ordinal and maps it to an adapter call: REQUEST_DATA starts a reload through
 * refresh, and DATA_READY leads to notifyDataSetChanged through onIntentReceived. Any other action
 * does nothing.
 */
package com.htc.securitycenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshAction;

class UpdateReceiver extends BroadcastReceiver {

    final RefreshableAdapter adapter;

    UpdateReceiver(RefreshableAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        int actionIndex = intent.getIntExtra("update_action", -1);
        // A missing extra gives -1, which is dropped along with any ordinal at or beyond
        // values().length, so the array is never indexed out of bounds.
        if (actionIndex < 0 || actionIndex >= RefreshAction.values().length) {

            return;
        }

        RefreshAction action = RefreshAction.values()[actionIndex];
        switch (action) {
            case REQUEST_DATA:
                Log.i(RefreshableAdapter.TAG, " Broadcast request data at initialize()");
                adapter.refresh();
                break;
            case DATA_READY:
                adapter.onIntentReceived(intent);

                break;
        }
    }
}
