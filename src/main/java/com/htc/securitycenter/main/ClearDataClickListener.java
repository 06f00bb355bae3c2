/*
 * Dialog button handler that logs and then starts a ResetDbTask for the owning
 * ManageSpaceActivity, which resets stored firewall preferences in the background.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;
import android.util.Log;

class ClearDataClickListener implements DialogInterface.OnClickListener
{

	final ManageSpaceActivity activity;

	ClearDataClickListener(ManageSpaceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.v(ManageSpaceActivity.TAG, "start to clear data task");
		new ResetDbTask(this.activity).execute();
	}
}
