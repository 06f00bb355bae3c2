/*
 * Dialog fragment whose arguments carry a dialog_id. newInstance stores the id in the given
 * Bundle, or in a new one when args is null. onCreateDialog builds a dialog only for id 1 and
 * returns null for any other id or when there are no arguments. The message comes from the string
 * argument "message", or else from the resource id in "res_message". Back presses and touches
 * outside the dialog do not cancel it.
 */
package com.htc.securitycenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;

import com.htc.securitycenter.SCApplication;

public class MessageDialogFragment extends DialogFragment {
    protected static final String TAG = MessageDialogFragment.class.getSimpleName();

    private static Dialog buildDialog(Activity activity, Bundle bundle) {
        com.htc.lib1.cc.app.m dialog = new com.htc.lib1.cc.app.m(activity);
        String message = bundle.getString("message", null);
        if(message!=null) {
            dialog.a(message);
        } else {
            // The -1 default and the greater-than-zero check leave the message unset when the
            // resource id is missing or zero.
            int resId = bundle.getInt("res_message", -1);
            if(resId>0) {
                dialog.a(SCApplication.getInstance().getString(resId));
            }
        }

        dialog.a(true);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static MessageDialogFragment newInstance(int dialogId, Bundle args) {
        Log.i(TAG, "newInstance id:" + dialogId);
        MessageDialogFragment dialog = new MessageDialogFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("dialog_id", dialogId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        Bundle args = getArguments();
        if (args != null) {
            Activity activity = getActivity();
            int id = args.getInt("dialog_id");
            Log.i(TAG, "onCreateDialog: " + id);

            switch (id) {
                case 1:
                    dialog = buildDialog(activity, args);
                    break;
            }

        }

        return dialog;
    }
}
