package com.htc.securitycenter.firewall;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.htc.securitycenter.process.AppInfo;
import com.htc.securitycenter.process.AppPermissionHelper;
import com.htc.securitycenter.process.AppTypeFilter;
import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.process.FirewallRule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one page's app list off the main thread: apps with the internet permission matching the
 * page's AppTypeFilter, overlaid with stored Wi-Fi and mobile rules from the firewall table, then
 * sorted. onPreExecute and showResults bracket the work with the fragment's loading callbacks, and
 * showResults hands the list to the adapter and shows or hides the header row.
 */
class QueryAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {

	final FirewallPageFragment fragment;
	
	QueryAppsTask(FirewallPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected List<AppInfo> queryFirewallApps(Void[] params) {
		Log.i(FirewallPageFragment.logTag, "QueryFirewallAppsTask mIsForeground:"
				+ FirewallPageFragment.isForeground);
		if (fragment.activity == null) {
			return null;
		}
		// The page index doubles as an AppTypeFilter ordinal, so that enum's order must match
		// AppType's.
		List<AppInfo> resultAppInfos = fragment.appPermissionHelper
				.getAppsWithPermission(
						"android.permission.INTERNET",
						AppTypeFilter.values()[fragment.getArguments()
								.getInt("index")]);
		// Null or empty results skip the rule query; showResults then hides the header.
		if ((resultAppInfos == null) || (resultAppInfos.size() == 0)) {
			return resultAppInfos;
		}

		// Build a quoted, comma-separated list of package names for the rule query
		HashMap<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < resultAppInfos.size(); i++) {
			// Every element must be a FirewallRule. The map is keyed by getPackageName, which is matched
			// against the packagename column; for duplicate package names the last entry wins.
			FirewallRule info = (FirewallRule) resultAppInfos.get(i);
			String packagename = info.getPackageName();
			appInfoMap.put(packagename, info);

			// For packages a.b and c'd the builder ends up as 'a.b','c''d'.
			DatabaseUtils.appendEscapedSQLString(builder, packagename);
			if (i != resultAppInfos.size() - 1) {
				builder.append(",");
			}
		}

		Cursor cursor = FirewallDbUtils.queryRules(
				fragment.activity, builder.toString());
		// With no cursor or no matching rows, the list keeps the helper's values and is returned
		// unsorted.
		if ((cursor == null) || (!cursor.moveToFirst())) {
			if (cursor != null) {
				cursor.close();
			}
			return resultAppInfos;
		}

		int wifiRuleIndex = cursor.getColumnIndex("pref_wifi");
		int mobileRuleIndex = cursor.getColumnIndex("pref_mobile");
		int packageNameIndex = cursor.getColumnIndex("packagename");
		do {
			String packageName = cursor.getString(packageNameIndex);
			if (appInfoMap.containsKey(packageName)) {
				FirewallRule info = (FirewallRule) appInfoMap
						.get(packageName);
				// Only a stored 1 counts as enabled; 0 or any other value disables.
				info.setWifiEnabled(cursor.getInt(wifiRuleIndex) == 1);
				info.setMobileEnabled(cursor.getInt(mobileRuleIndex) == 1);

				int index = resultAppInfos.indexOf(info);
				if (index != -1) {
					resultAppInfos.set(index, info);
				}
			}

		} while (cursor.moveToNext());

		cursor.close();
		// Sorting happens only when at least one rule row was read.
		Collections.sort(resultAppInfos,
				AppPermissionHelper.permissionOrderComparator);
		return resultAppInfos;
	}

	/**
	 * Runs on the main thread; a null list is passed to the adapter as is.
	 */
	protected void showResults(List<AppInfo> result) {
		super.onPostExecute(result);
		if ((result == null) || (result.size() == 0)) {
			fragment.topItem.setVisibility(View.GONE);
		} else {
			fragment.topItem.setVisibility(View.VISIBLE);
		}
		fragment.adapter.setAppInfos(result);
		fragment.adapter.notifyDataSetChanged();
		fragment.onLoadingFinish();
	}

	@Override
	protected List<AppInfo> doInBackground(Void... params) {
		return queryFirewallApps(params);
	}

	@Override
	protected void onPostExecute(List<AppInfo> appInfos) {
		showResults(appInfos);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Puts the page into its loading state on the main thread before the background query
		// starts.
		fragment.onLoadingStart();
	}
}
