/*
 * Cleans up after a package is removed. It looks up the package's firewall row through the
 * provider. If a row exists, it reads the uid, deletes the row and has the receiver apply a rule
 * for that uid on each recorded interface. Afterwards it posts a FIREWALL_CHANGED data request so
 * listeners reload firewall information.
 */
package com.htc.securitycenter.receiver;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.provider.FireWallProvider;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

class ApUninstallTask extends AsyncTask<String, Void, Void>
{
	final ApUninstalledReceiver receiver;

	ApUninstallTask(ApUninstalledReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(String... params)
	{
		Log.i(ApUninstalledReceiver.TAG, "resetDbInterFaceTable doInBackground package name = " + params[0]);
		String packageName = params[0];
		if ((params == null) || (params[0] == null))
			return null;
		Cursor cursor = this.receiver.context.getContentResolver().query(
				Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, packageName), null, null, null, null);
		Log.v(ApUninstalledReceiver.TAG, "cursor = " + cursor);
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			// The uid is taken from the first matching row before deleteRule removes that
			// package's rows.
			int uid = cursor.getInt(cursor.getColumnIndex("uid"));
			FirewallDbUtils.deleteRule(this.receiver.context, packageName);
			this.receiver.removeRulesForUid(uid);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null)
		{
			cursor.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		Log.v(ApUninstalledReceiver.TAG, "resetDbInterFaceTable finished then update main UI FireWall info");
		RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.FIREWALL_CHANGED, RefreshAction.REQUEST_DATA,
				null);
	}
}
