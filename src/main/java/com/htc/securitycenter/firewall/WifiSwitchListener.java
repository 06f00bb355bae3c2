package com.htc.securitycenter.firewall;

import android.view.View;

/**
 * On click, flips the header Wi-Fi switch, passes its new state to the adapter's
 * setAllWifiEnabled, and redraws the list.
 */
class WifiSwitchListener implements View.OnClickListener {

	final FirewallPageFragment fragment;
	
	WifiSwitchListener(FirewallPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.wifiSwitch.setChecked(!fragment.wifiSwitch.isChecked());
		fragment.adapter.setAllWifiEnabled(fragment.wifiSwitch.isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
