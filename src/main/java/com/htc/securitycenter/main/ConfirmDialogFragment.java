/*
 * Builds the first-run consent dialog that gates monitoring. NoMoreCheckListener writes
 * noMoreChecked, and ConfirmClickListener reads it and calls callback. Cancel and the back key
 * each finish the activity. setCallback must run before the confirm click for MainActivity to be
 * told.
 */
package com.htc.securitycenter.main;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.htc.lib1.cc.widget.be;
import com.htc.lib1.cc.widget.bf;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Defaults to true, so the preference is written on confirm unless the check listener reports
     * an uncheck.
     */
    boolean noMoreChecked = true;
    ConfirmCallback callback = null;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bf builder = new bf(getActivity());

        builder.a(R.string.confirm_title);
        // The message depends on CommonUtils.isTargetSku(). Both variants take the app name twice
        // as format arguments.
        builder.b( CommonUtils.isTargetSku() ? getActivity().getString(R.string.confirm_detail_no_network,
                getActivity().getString(R.string.app_name), getActivity().getString(R.string.app_name)):
                    getActivity().getString(R.string.confirm_detail_network,
                            getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.app_name)));


        builder.a(getActivity().getString(R.string.confirm_no_more),
                true,
                new NoMoreCheckListener(this),
                true);

        builder.a(R.string.confirm_confirm,
                new ConfirmClickListener(this));

        builder.b(R.string.confirm_cancel,
                new ConfirmCancelListener(this));


        be dlg = builder.a();
        // Outside taps do not dismiss the dialog, so it ends through its buttons or the back key,
        // each of which has a handler.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnKeyListener(new ConfirmKeyListener(this));

        return dlg;
    }
}
