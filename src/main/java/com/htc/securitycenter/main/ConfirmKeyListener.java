/*
 * Back-key handler for the confirm dialog: pressing back finishes the hosting activity.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmKeyListener implements DialogInterface.OnKeyListener{
    final ConfirmDialogFragment dialog;
    
    ConfirmKeyListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.getActivity().finish();
        }
        // Returning false leaves the event unconsumed, so the dialog still runs its own back
        // handling.
        return false;
    }
}
