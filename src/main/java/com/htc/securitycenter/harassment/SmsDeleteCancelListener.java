/*
 * Negative-button listener for the single-message delete prompt built by SmsListAdapter; clicking
 * it leaves the message untouched.
 */
package com.htc.securitycenter.harassment;

import android.content.DialogInterface;

class SmsDeleteCancelListener implements DialogInterface.OnClickListener {

    final SmsListAdapter adapter;

    SmsDeleteCancelListener(final SmsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }

}
