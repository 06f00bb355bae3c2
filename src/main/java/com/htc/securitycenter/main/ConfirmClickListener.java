/*
 * Confirm-button handler. It saves the opt-out flag when the dialog's check state asks for it,
 * then notifies the registered callback.
 */
package com.htc.securitycenter.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ConfirmClickListener implements DialogInterface.OnClickListener{
    final ConfirmDialogFragment dialog;
    
    ConfirmClickListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // noMoreChecked starts true in the fragment, so the flag is saved unless the check
        // listener has reported an uncheck.
        if(this.dialog.noMoreChecked) {
            SharedPreferences settings = this.dialog.getActivity().getSharedPreferences(
                    "SecurityCenterPreferences", Context.MODE_PRIVATE);
            // MainActivity reads this key in onCreate and skips the dialog once it is true.
            settings.edit().putBoolean("NoMoreConfirm", true).apply();
        }
        // MainActivity clears the callback inside onConfirmed, so a second confirm click would not
        // start monitoring again.
        if(this.dialog.callback != null) {
            this.dialog.callback.onConfirmed();
        }
    }
}
