package com.htc.securitycenter.firewall;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.htc.securitycenter.process.AppInfo;
import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.process.FirewallRule;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.service.NetInterfaceRuleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Saves one page's rules: it takes the adapter's app list, looks up which packages already have
 * rows in the firewall table, and builds update operations for those and insert operations for the
 * rest. All operations go to the "com.htc.securitycenter" provider in one applyBatch call.
 * isUpdateComplete is false while this runs; onUpdateFinished sets it back, broadcasts
 * FIREWALL_CHANGED so a waiting page reloads, and starts NetInterfaceRuleService.
 */
class UpdateAppsTask extends AsyncTask<Void, Void, Void> {

	final FirewallPageFragment fragment;
	
	UpdateAppsTask(FirewallPageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	protected Void applyUpdates(Void[] params) {
		
		// A detached page returns before clearing the flag, so nothing is left waiting.
		if (fragment.activity == null) {
			return null;
		}
		// Cleared before any other early return; onUpdateFinished restores it on every path,
		// including the empty-list return below.
		FirewallPageFragment.isUpdateComplete = false;
		Log.i(FirewallPageFragment.logTag, "doInBackground mIsUpdate:" + FirewallPageFragment.isUpdateComplete);
		
		// Each element is cast to FirewallRule further down, so the adapter's list must hold only
		// FirewallRule instances.
		List<AppInfo> displayApps = fragment.adapter.getAppInfos();
		if ((displayApps == null) || (displayApps.size() == 0)) {
			return null;
		}
		HashMap<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < displayApps.size(); i++) {
			AppInfo info = displayApps.get(i);
			String packageName = info.getPackageName();
			// Duplicate package names keep the last entry.
			appInfoMap.put(packageName, info);
			DatabaseUtils.appendEscapedSQLString(builder, packageName);
			if (i != displayApps.size() - 1) {
				builder.append(",");
			}
		}
		Cursor cursor = FirewallDbUtils.queryRules(
				fragment.activity, builder.toString());
		ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();

		// Existing rows are updated; whatever remains in the map gets inserted below
		if ((cursor != null) && (cursor.moveToFirst())) {
			int packagenameIndex = cursor.getColumnIndex("packagename");
			do {
				String packagename = cursor.getString(packagenameIndex);

				if (appInfoMap.containsKey(packagename)) {
					ContentValues values = FirewallDbUtils
							.toRuleValues((FirewallRule) appInfoMap.get(packagename));
					ContentProviderOperation operation = FirewallDbUtils
							.buildUpdateOperation(fragment.activity, packagename,
									values);
					if (operation != null) {
						batchOperations.add(operation);
					}
					// Removing the key keeps the package out of the insert pass, and a repeated
					// row for the same package is ignored.
					appInfoMap.remove(packagename);
				}

			} while (cursor.moveToNext());
			cursor.close();

		} else if (cursor != null) {
			cursor.close();
		}

		if (appInfoMap.size() > 0) {
			List<AppInfo> insertAppInfos = new ArrayList<AppInfo>(
					appInfoMap.values());
			for (AppInfo appInfo : insertAppInfos) {
				FirewallRule firewallRule = (FirewallRule) appInfo;
				ContentValues values = FirewallDbUtils
						.toRuleValuesWithInterfaces(firewallRule);
				ContentProviderOperation operation = FirewallDbUtils
						.buildInsertOperation(
								fragment.activity,
								firewallRule.getPackageName(), values);
				// A null operation is skipped, so that package is neither updated nor inserted.
				if (operation != null) {
					batchOperations.add(operation);
				}
			}

		}

		try {
			if ((batchOperations != null)
					&& (batchOperations.size() > 0)) {
				// Failures are only logged; onUpdateFinished still runs and still sends the
				// refresh broadcast.
				fragment.activity.getContentResolver().applyBatch(
						"com.htc.securitycenter", batchOperations);
			}

		} catch (RemoteException e) {
			Log.e(FirewallPageFragment.logTag, "Update app fail :" + e.toString());
		} catch (OperationApplicationException e) {
			Log.e(FirewallPageFragment.logTag, "Update app fail :" + e.toString());
		}

		return null;
	}

	protected void onUpdateFinished(Void result) {
		// Must be set before the broadcast, or FirewallChangeReceiver would see a pending write
		// and skip the reload.
		FirewallPageFragment.isUpdateComplete = true;
		Log.i(FirewallPageFragment.logTag, "onPostExecute mIsUpdate:" + FirewallPageFragment.isUpdateComplete
				+ "-----mIsForeground:" + FirewallPageFragment.isForeground);
		// When detached, the flag is still restored but no broadcast is sent and no service is
		// started.
		if (fragment.activity == null) {
			return;
		}
		RefreshBroadcaster.getInstance().sendRefreshRequest(
				RefreshEvent.FIREWALL_CHANGED,
				RefreshAction.REQUEST_DATA, null);
		Intent intent = new Intent(fragment.activity,
				NetInterfaceRuleService.class);
		intent.setPackage("com.htc.securitycenter");
		fragment.activity.startService(intent);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return applyUpdates(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onUpdateFinished(result);
	}
}
