/*
 * On click, flips the header mobile switch, passes its new state to the adapter's
 * setAllMobileEnabled, and redraws the list.
 */
package com.htc.securitycenter.firewall;

import android.view.View;

class MobileSwitchListener implements View.OnClickListener {

	final FirewallPageFragment fragment;
	
	MobileSwitchListener(FirewallPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mobileSwitch.setChecked(!fragment.mobileSwitch.isChecked());
		fragment.adapter.setAllMobileEnabled(fragment.mobileSwitch.isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
