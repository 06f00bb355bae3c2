/*
 * Copies the checked state it receives in a onto the adapter's noMoreConfirm flag.
 * ConfirmClickListener reads that flag when the positive button is pressed.
 */
package com.htc.securitycenter.firewall;

import com.htc.lib1.cc.widget.HtcCompoundButton;
import com.htc.lib1.cc.widget.bl;

class NoMoreCheckListener implements bl {

    final FirewallAdapter    adapter;

    NoMoreCheckListener(FirewallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(HtcCompoundButton compoundButton,
            boolean isChecked) {
        adapter.noMoreConfirm = isChecked;
    }
}
