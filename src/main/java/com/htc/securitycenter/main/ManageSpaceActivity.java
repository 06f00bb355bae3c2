/*
 * Shows a clear-data confirmation dialog as soon as the activity is created. The positive button
 * goes to ClearDataClickListener, the negative button to FinishOnClickListener and cancelling to
 * ManageSpaceCancelListener, each given this activity.
 */
package com.htc.securitycenter.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.htc.securitycenter.R;

public class ManageSpaceActivity extends Activity {
	final static String TAG = ManageSpaceActivity.class.getSimpleName();
    
    private void showClearDataDialog() {
		Log.v(TAG, "Show clear data dialog");
		AlertDialog.Builder clearDataDialog = new AlertDialog.Builder(
				this);
		clearDataDialog.setTitle(
				getString(R.string.management_space_dialog_title)).setMessage(getString(R.string.management_space_dialog_msg));
		clearDataDialog
				.setPositiveButton(getString(R.string.delete_common_positive_button),
						new ClearDataClickListener(this))
				.setNegativeButton(getString(R.string.delete_common_negative_button),
						new FinishOnClickListener(this))
				.setOnCancelListener(new ManageSpaceCancelListener(this))
				.show();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate()");
		// No content view is set, so the dialog is the activity's whole UI.
		showClearDataDialog();
	}

}
