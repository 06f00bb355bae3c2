/*
 * Sets pref_wifi and pref_mobile to 1 in every firewall row on a background thread. Back on the
 * main thread, it starts NetInterfaceRuleService with a clear_data flag and then finishes the
 * activity.
 */
package com.htc.securitycenter.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.service.NetInterfaceRuleService;

class ResetDbTask extends AsyncTask<Void, Void, Void>
{

	final ManageSpaceActivity activity;

	ResetDbTask(ManageSpaceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		Log.i(ManageSpaceActivity.TAG, "resetDbInterFaceTable doInBackground");
		ContentValues values = new ContentValues();
		values.put("pref_wifi", Integer.valueOf(1));
		values.put("pref_mobile", Integer.valueOf(1));
		FirewallDbUtils.updateAllRules(this.activity, values);
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		Log.v(ManageSpaceActivity.TAG, "resetDbInterFaceTable finished");

		// onPostExecute runs only after doInBackground has returned, so the service is started
		// once the database update is done. setPackage restricts the intent to the given package,
		// and the activity is finished last.
		Intent rebuildInterfaceRule = new Intent(this.activity, NetInterfaceRuleService.class);
		rebuildInterfaceRule.setPackage("com.htc.securitycenter");
		rebuildInterfaceRule.putExtra("clear_data", true);
		this.activity.startService(rebuildInterfaceRule);

		this.activity.finish();
	}
}
