/*
 * Holds the views of one non-system row so getView can rebind a recycled row from its tag. The two
 * frames are the click targets for the mobile and wifi flags.
 */
package com.htc.securitycenter.firewall;

import android.widget.FrameLayout;

import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcSwitch;

class NonSystemViewHolder {
    final FirewallAdapter adapter;
    HtcListItemColorIcon icon;
    HtcListItemSingleText name;
    FrameLayout mobileContent;
    FrameLayout wifiContent;
    HtcSwitch mobileSwitch;
    HtcSwitch wifiSwitch;

    NonSystemViewHolder(FirewallAdapter adapter) {
        this.adapter = adapter;
    }
}
