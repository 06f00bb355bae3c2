/*
 * Adds mobile and wifi permission flags to AppInfo, both true until set; FirewallDbUtils stores
 * each as 1 or 0.
 */
package com.htc.securitycenter.process;

public class FirewallRule extends AppInfo {

	private boolean mobileEnabled = true;
	private boolean wifiEnabled = true;
	
	
	public void setMobileEnabled(boolean allow) {
		this.mobileEnabled = allow;
	}
	public void setWifiEnabled(boolean allow) {
		this.wifiEnabled = allow;
	}
	
	public boolean isMobileEnabled() {
		return mobileEnabled;
	}
	public boolean isWifiEnabled() {
		return wifiEnabled;
	}
	
	
}
