/*
 * On boot, starts BootResetTask and, only if a particular other package is installed, also starts
 * UpdateService.
 */
package com.htc.securitycenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.service.UpdateService;

public class BootCompleteReceiver extends BroadcastReceiver
{
	static final String TAG = BootCompleteReceiver.class.getSimpleName();
	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.v(TAG, "Get Boot complete broadcast");
		// Stored for BootResetTask, which reaches the context through this receiver.
		this.context = context;
		new BootResetTask(this).execute();

		if (AppInfoHelper.isAppInstalled(this.context, "com.tencent.qqpimsecureforhtc"))
		{
			Intent serviceIntent = new Intent(this.context, UpdateService.class);
			this.context.startService(serviceIntent);
		}
	}
}
