/*
 * Maps pager positions to firewall pages by AppType ordinal: a returns the page title string, b
 * builds a new FirewallPageFragment for the position, and c returns the number of AppType values.
 */
package com.htc.securitycenter.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;
import com.htc.securitycenter.SCApplication;

public class FirewallPagerAdapter extends a_2 {

	private static final String logTag = FirewallPagerAdapter.class.getSimpleName();

	public FirewallPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence a(int position) {
		Context context = SCApplication.getAppContext();
		// Position 0 gets the non-system title; any other position gets the system title.
		return position == AppType.NONSYSTEM.ordinal() ? context
				.getString(R.string.firewall_unsystemapp) : context
				.getString(R.string.firewall_systemapp);
	}

	@Override
	public Fragment b(int position) {
		Log.i(logTag, "getItem: " + position);

		AppType appType = AppType.fromIndex(position);
		// Any position outside the AppType ordinals is rejected here rather than building a page
		// with a bad index.
		if (appType == null) {
			throw new IllegalArgumentException();
		}

		return FirewallPageFragment.newInstance(appType);
	}

	@Override
	public int c() {
		return AppType.values().length;
	}

	@Override
	public boolean b() {
		return true;
	}

}
