package com.htc.securitycenter.harassment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.htc.securitycenter.R;
import com.htc.securitycenter.ui.ListPageController;
import com.htc.securitycenter.ui.MessageDialogFragment;

/**
 * Click "Confirm" in the delete confirm dialog
 *
 */
class HarassmentDeleteConfirmListener implements DialogInterface.OnClickListener {

    final HarassmentDeleteActivity activity;

    HarassmentDeleteConfirmListener(final HarassmentDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    	// Without a ListPageController nothing is deleted and no progress dialog appears.
    	if (activity.listFragment != null 
				&& activity.listFragment.getController() instanceof ListPageController) { // check type
			ListPageController controller = (ListPageController) activity.listFragment.getController();

			// it will take a few seconds to delete,so new a dialog to show the deleting status 
	        if (activity.progressDialog == null) {
	            Bundle args = new Bundle();
	            args.putInt("res_message", R.string.dialog_deleting);
	            activity.progressDialog = MessageDialogFragment.newInstance(1, args);
	        }
	        // The dialog fragment is created once per activity and shown only when not already
	        // visible, so repeated confirms do not stack copies.
	        if (activity.progressDialog.getDialog() == null || !activity.progressDialog.getDialog().isShowing()) {
	        	activity.progressDialog.show(activity.getFragmentManager(), "harassment_delete_progress");    	    
	        }
	        // startOperation starts the deletion. The activity's onOperationFinished later
	        // dismisses the dialog, shows the result and closes the page.
	        controller.startOperation();
		}
    }

}
