/*
 * Dialog button handler that only logs and finishes the owning ManageSpaceActivity, leaving every
 * stored firewall rule as it was.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;
import android.util.Log;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final ManageSpaceActivity activity;

	FinishOnClickListener(ManageSpaceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.v(ManageSpaceActivity.TAG, "Negative case");
		this.activity.finish();
	}
}
