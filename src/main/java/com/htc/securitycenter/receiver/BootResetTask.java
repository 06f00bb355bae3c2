/*
 * Sets interface_wifi, interface_mobile_1 and interface_mobile_2 to 1 in every firewall row off
 * the main thread, then starts NetInterfaceRuleService once that update is done.
 */
package com.htc.securitycenter.receiver;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.service.NetInterfaceRuleService;

class BootResetTask extends AsyncTask<Void, Void, Void>
{
	final BootCompleteReceiver receiver;

	BootResetTask(BootCompleteReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		Log.i(BootCompleteReceiver.TAG, "resetDbInterFaceTable doInBackground");

		ContentValues values = new ContentValues();
		values.put("interface_mobile_1", Integer.valueOf(1));
		values.put("interface_mobile_2", Integer.valueOf(1));
		values.put("interface_wifi", Integer.valueOf(1));
		FirewallDbUtils.updateAllRules(this.receiver.context, values);
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		Log.v(BootCompleteReceiver.TAG, "resetDbInterFaceTable finished");

		// No clear_data extra is added here, unlike the manage-space reset; setPackage keeps the
		// intent within the given package.
		Intent intent = new Intent(this.receiver.context, NetInterfaceRuleService.class);
		intent.setPackage("com.htc.securitycenter");
		this.receiver.context.startService(intent);
	}
}
