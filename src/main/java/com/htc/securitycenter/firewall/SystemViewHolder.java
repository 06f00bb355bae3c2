/*
 * Holds the icon, name and single switch of a system-app row, which getView caches in the row's
 * tag.
 */
package com.htc.securitycenter.firewall;

import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcSwitch;

class SystemViewHolder {
    final FirewallAdapter adapter;
    HtcListItemColorIcon icon;
    HtcListItemSingleText name;
    HtcSwitch systemSwitch;

    SystemViewHolder(FirewallAdapter adapter) {
        this.adapter = adapter;
    }
}
