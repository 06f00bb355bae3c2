/*
 * On each connectivity broadcast, checks whether the active network is connected. If it is, the
 * receiver records the interface names of the current Wi-Fi and mobile networks in the
 * SecurityCenter shared preferences, then starts NetInterfaceRuleService. The names are stored
 * under interface_wifi, interface_mobile_1 and interface_mobile_2, and other classes read them
 * through getInterfaceName. Disconnect broadcasts only log.
 */
package com.htc.securitycenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.htc.securitycenter.service.NetInterfaceRuleService;

public class NetStateChangeReceiver extends BroadcastReceiver
{
	private static final String TAG = NetStateChangeReceiver.class.getSimpleName();

	/**
	 * Returns the stored name for the key, or null when the key was never written or the context
	 * is null.
	 */
	public static String getInterfaceName(Context context, String token)
	{
		String interfaceName = null;
		if (context != null)
		{
			interfaceName = context.getSharedPreferences("SecurityCenter", Context.MODE_PRIVATE).getString(token,
					null);
			Log.v(TAG, "getInterfaceSharePreferenceValue = " + interfaceName);
		}

		return interfaceName;
	}

	private void setInterfaceName(Context context, String type, String interfaceName)
	{
		if (context != null)
		{
			SharedPreferences pref = context.getSharedPreferences("SecurityCenter", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(type, interfaceName);
			// apply writes to disk asynchronously, but the in-memory preferences change at once,
			// so a later getInterfaceName in the same loop already sees the new name.
			editor.apply();
			Log.v(TAG, "setInterfaceSharePreferenceValue type = " + type + "; interfaceName = " + interfaceName);
		}
	}

	private boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if ((netInfo != null) && (netInfo.isConnected()))
			return true;
		return false;
	}

	private void recordInterfaces(Context context)
	{
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getAllNetworks and getLinkProperties need API 21; on older releases nothing is recorded,
		// but the service is still started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			for (Network network : connMgr.getAllNetworks())
			{
				LinkProperties linkProperty = connMgr.getLinkProperties(network);
				// A network with no link properties or info is skipped; the networks after it are
				// still looked at.
				NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
				if ((linkProperty == null) || (networkInfo == null))
					continue;
				String networkInterface = linkProperty.getInterfaceName();

				if (networkInterface != null)
				{

					// Only the first Wi-Fi name ever seen is kept; once interface_wifi is set,
					// later Wi-Fi names fall through and match no branch.
					if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && (getInterfaceName(context, "interface_wifi") == null))
					{
						Log.v(TAG, "This is new WIFI interface : " + networkInterface);
						setInterfaceName(context, "interface_wifi", networkInterface);
					}
					else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					{
						Log.v(TAG, "This is new mobile interface : " + networkInterface);
						// The first mobile name goes to slot 1 and any different name overwrites
						// slot 2. For example, rmnet0 then rmnet1 leaves slot 1 as rmnet0 and slot
						// 2 as rmnet1, and a later rmnet2 replaces rmnet1.
						if (getInterfaceName(context, "interface_mobile_1") == null)
						{
							setInterfaceName(context, "interface_mobile_1", networkInterface);
						}
						else if (!networkInterface.equals(getInterfaceName(context, "interface_mobile_1")))
						{
							setInterfaceName(context, "interface_mobile_2", networkInterface);
						}
					}
				}
				else
				{
					Log.i(TAG, "networkInterface == null");
				}
			}
		}
		else
		{
			Log.i(TAG, "Can't not get network info before L50(API level 21)");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.v(TAG, "NetStateChangeReceiver");
		if (isNetworkConnected(context))
		{
			recordInterfaces(context);
			Intent ruleService = new Intent(context, NetInterfaceRuleService.class);
			ruleService.setPackage("com.htc.securitycenter");
			context.startService(ruleService);
		}
		else
		{
			Log.i(TAG, "This intent is disconnect notify.");
		}
	}
}
