/*
 * Sends and receives app-local refresh broadcasts, one intent action per RefreshEvent, through a
 * LocalBroadcastManager created on first use from the application context. Senders attach a
 * RefreshAction as its ordinal under the update_action extra, and fromAction maps a received
 * action string back to its event. One shared instance comes from getInstance.
 */
package com.htc.securitycenter.refresh;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.htc.securitycenter.SCApplication;

public class RefreshBroadcaster
{
    private final static String TAG = RefreshBroadcaster.class.getSimpleName();
    private static RefreshBroadcaster instance;
    private LocalBroadcastManager localBroadcastManager = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static RefreshBroadcaster getInstance() {
        if (instance == null) {
            instance = new RefreshBroadcaster();
        }
        return instance;
    }

    /**
     * Case-insensitive match on each event's action string, so "SMS_CHANGED" gives SMS_CHANGED; an
     * unknown action gives null. The argument must be non-null.
     */
    public static RefreshEvent fromAction(String action) {
        RefreshEvent event = null;
        for (int i = 0; i < RefreshEvent.values().length; i++) {
            if (action.equalsIgnoreCase(RefreshEvent.values()[i].getAction())) {
                event = RefreshEvent.values()[i];
                break;
            }
        }
        return event;
    }

    private LocalBroadcastManager getBroadcastManager() {

        // Created on first use and reused afterwards.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(SCApplication.getAppContext());
        }

        return localBroadcastManager;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager broadcastManager = getBroadcastManager();

        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, RefreshEvent... events) {

        LocalBroadcastManager broadcastManager = getBroadcastManager();
        // One receiver may be registered for several events; each gets its own IntentFilter, and
        // null events or events with no action string are skipped.
        if (broadcastManager != null && receiver != null && events != null && events.length > 0) {

            for (RefreshEvent event : events) {
                if (event != null && event.getAction() != null) {
                    Log.i(TAG, "registerRefreshReceiver: " + event.getAction());
                    broadcastManager.registerReceiver(receiver, new IntentFilter(event.getAction()));
                }
            }

        }

    }

    public void sendRefreshRequest(RefreshEvent event, RefreshAction action, Bundle extras) {

        LocalBroadcastManager broadcastManager = getBroadcastManager();

        if (broadcastManager != null && event != null && event.getAction() != null && action != null) {
            Log.i(TAG, "broadcastRefreshRequest: " + event.getAction() + ", action:" + action);

            Intent intent = new Intent(event.getAction());

            // A Bundle passed in by the caller is changed in place, gaining update_action.
            if (extras == null) {
                extras = new Bundle();
            }
            // Stored as the ordinal, so DATA_READY travels as 1.
            extras.putInt("update_action", action.ordinal());

            intent.putExtras(extras);

            // Reaches only receivers registered with this LocalBroadcastManager in the same
            // process.
            broadcastManager.sendBroadcast(intent);
        }

    }

}
