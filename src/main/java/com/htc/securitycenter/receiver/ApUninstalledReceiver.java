/*
 * Handles a package-removal broadcast by taking the package name from the intent's data URI and
 * passing it to ApUninstallTask, which calls back into removeRulesForUid. The context field is set
 * in onReceive and read by both the task and removeRulesForUid, so it has to be assigned before
 * the task starts.
 */
package com.htc.securitycenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.htc.securitycenter.process.FirewallDbUtils;

public class ApUninstalledReceiver extends BroadcastReceiver
{

	static final String TAG = ApUninstalledReceiver.class.getSimpleName();
	Context context;

	/**
	 * Reads each interface name stored in shared preferences (Wi-Fi and two mobile slots) and
	 * calls setNetworkRule with value 1 for the uid; slots that were never recorded are null and
	 * skipped.
	 */
	final synchronized void removeRulesForUid(int uid)
	{
		String interfaceName_Wifi = NetStateChangeReceiver.getInterfaceName(this.context, "interface_wifi");
		String interfaceName_Mobile_1 = NetStateChangeReceiver.getInterfaceName(this.context, "interface_mobile_1");
		String interfaceName_Mobile_2 = NetStateChangeReceiver.getInterfaceName(this.context, "interface_mobile_2");
		Log.v(TAG, "Interface name in sharedPreference interfaceName_Wifi : " + interfaceName_Wifi
				+ ", interfaceName_Mobile_1 : " + interfaceName_Mobile_1 + ", interfaceName_Mobile_2  "
				+ interfaceName_Mobile_2);
		if (interfaceName_Wifi != null)
			FirewallDbUtils.setNetworkRule(this.context, 1, uid, interfaceName_Wifi);
		if (interfaceName_Mobile_1 != null)
			FirewallDbUtils.setNetworkRule(this.context, 1, uid, interfaceName_Mobile_1);
		if (interfaceName_Mobile_2 != null)
			FirewallDbUtils.setNetworkRule(this.context, 1, uid, interfaceName_Mobile_2);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.v(TAG, "Get AP uninstalled receiver broadcast");
		this.context = context;
		Uri intentData = intent.getData();
		String packageName = intentData != null ? intentData.getSchemeSpecificPart() : null;

		new ApUninstallTask(this).execute(new String[] { packageName });
	}
}
