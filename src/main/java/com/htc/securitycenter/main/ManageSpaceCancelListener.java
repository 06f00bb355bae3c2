/*
 * Finishes ManageSpaceActivity when its clear-data dialog is cancelled, for example with the back
 * key, and logs the case.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;
import android.util.Log;

class ManageSpaceCancelListener implements DialogInterface.OnCancelListener{

	final ManageSpaceActivity activity;
	ManageSpaceCancelListener (ManageSpaceActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.v(ManageSpaceActivity.TAG, "Cancel case");
		activity.finish();	
	}

}
