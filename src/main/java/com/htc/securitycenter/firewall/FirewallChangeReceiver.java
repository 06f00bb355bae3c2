/*
 * Waits for the FIREWALL_CHANGED refresh event while a page holds off loading during a pending
 * rule write, then reloads that page's app list.
 */
package com.htc.securitycenter.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshEvent;

class FirewallChangeReceiver extends BroadcastReceiver {

	final FirewallPageFragment fragment;
	
	FirewallChangeReceiver(FirewallPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(FirewallPageFragment.logTag, "onReceive :" + intent.getAction());

		// Reloads only while the page is in the foreground and no UpdateAppsTask is mid-write; the
		// null check skips intents without an action.
		if (intent.getAction() != null
				&& intent.getAction().equals(
						RefreshEvent.FIREWALL_CHANGED.getAction())
				&& FirewallPageFragment.isForeground
				&& FirewallPageFragment.isUpdateComplete) {
			Log.i(FirewallPageFragment.logTag, "update complete, query DB");
			fragment.loadApps();
		}
	}
}
