/*
 * Cancel-button handler for the confirm dialog. It finishes the hosting activity, so declining
 * closes the whole screen.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener{
    final ConfirmDialogFragment dialog;
    
    ConfirmCancelListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.getActivity().finish();
    }
}
