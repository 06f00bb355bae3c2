/*
 * Negative-button listener for the single call-log delete prompt built by PhoneListAdapter;
 * clicking it leaves the call log untouched.
 */
package com.htc.securitycenter.harassment;

import android.content.DialogInterface;

class PhoneDeleteCancelListener implements DialogInterface.OnClickListener {

    final PhoneListAdapter adapter;

    PhoneDeleteCancelListener(final PhoneListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }

}
