/*
 * Handles the positive button of the dialog that FirewallAdapter.showConfirmDialog builds for one
 * rule. It may store the don't-ask preference, then flips that rule's mobile flag and redraws the
 * list.
 */
package com.htc.securitycenter.firewall;

import android.content.Context;
import android.content.DialogInterface;

import com.htc.securitycenter.process.FirewallRule;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final FirewallAdapter adapter;
    final FirewallRule appInfo;

    ConfirmClickListener(FirewallAdapter adapter, FirewallRule appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NoMoreCheckListener sets this while the dialog is open. Once the preference is stored,
        // onItemClick stops showing the dialog.
        if (adapter.noMoreConfirm) {
            adapter.context
                    .getSharedPreferences("FirewallConfirmPreferences",
                            Context.MODE_PRIVATE).edit()
                    .putBoolean("FirewallNoMoreConfirm", true).apply();
        }
        appInfo.setMobileEnabled(!appInfo.isMobileEnabled());
        adapter.notifyDataSetChanged();
    }
}
