/*
 * Forwards battery level changes as BATTERY_CHANGED refresh events carrying the level, but only
 * when the level differs from the last one this receiver saw.
 */
package com.htc.securitycenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

public class BatteryLevelReceiver extends BroadcastReceiver
{

	/**
	 * Starts at 0, so the first broadcast with a non-zero level is forwarded; a missing
	 * EXTRA_LEVEL also reads as 0.
	 */
	private int batteryLevel = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED))
		{
			int currentBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			if (this.batteryLevel != currentBatteryLevel)
			{
				this.batteryLevel = currentBatteryLevel;

				Bundle extraData = new Bundle();
				extraData.putInt("battery", this.batteryLevel);
				RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.BATTERY_CHANGED,
						RefreshAction.DATA_READY, extraData);
			}
		}
	}
}
