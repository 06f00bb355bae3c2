/*
 * Deletes one blocked SMS when the confirm button of the SmsListAdapter prompt is clicked. It then
 * toasts success or failure from the helper's boolean result.
 */
package com.htc.securitycenter.harassment;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CallSmsHelper;

import java.util.ArrayList;

class SmsDeleteConfirmListener implements DialogInterface.OnClickListener {

    final SmsListAdapter adapter;
    final SmsEntry item;
    /**
     * Context used for the helper call and for both toasts.
     */
    final Context context;
    SmsDeleteConfirmListener(final SmsListAdapter adapter,final SmsEntry item, final Context context) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // process the delete action
        ArrayList<Integer> list = new ArrayList<Integer>();
        // deleteSmsByIds takes a list, so the captured entry's id goes into a one-element list.
        list.add(item.getId());
        if (CallSmsHelper.deleteSmsByIds(context, list)) {
            Toast.makeText(context, context.getString(R.string.title_toast_delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.title_toast_delete_fail), Toast.LENGTH_SHORT).show();
        }
    }

}
