/*
 * Turns the NETWORK_STATE broadcast action into a NETWORK_CHANGED data request for refresh
 * listeners; other actions are ignored.
 */
package com.htc.securitycenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

public class NetworkStateReceiver extends BroadcastReceiver
{
	public static String NETWORK_STATE_ACTION = "com.htc.safetygate.NETWORK_STATE";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("NetWorkStateReceiver", intent.getAction());

		// Compared case-insensitively, so an action differing only in letter case also matches.
		if (intent.getAction().equalsIgnoreCase(NETWORK_STATE_ACTION))
		{
			RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.NETWORK_CHANGED,
					RefreshAction.REQUEST_DATA, null);
		}
	}
}
