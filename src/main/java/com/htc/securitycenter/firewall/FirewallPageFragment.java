/*
 * Shows one firewall page: the apps of one AppType that hold the internet permission, each with
 * mobile and Wi-Fi rules, under a header row of switches. On resume it loads them through
 * QueryAppsTask, and on pause it writes the adapter's rules back through UpdateAppsTask. The
 * static flags are shared by every page, so while any write is pending a resuming page registers
 * FirewallChangeReceiver and waits for the FIREWALL_CHANGED broadcast sent after the write. The
 * tasks and listeners read the package-private fields directly, so onAttach and onCreateView must
 * fill them first.
 */
package com.htc.securitycenter.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.lib1.cc.widget.HtcSwitch;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.AppPermissionHelper;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.ui.BaseActivity;
import com.htc.securitycenter.ui.LoadingListener;
import com.htc.securitycenter.ui.ViewPagerActivity;

public class FirewallPageFragment extends Fragment implements LoadingListener {

	static final String logTag = FirewallPageFragment.class.getSimpleName();
	/**
	 * Cleared by UpdateAppsTask while it writes and set again when it finishes; being static, one
	 * page's write holds back every page's reload.
	 */
	static boolean isUpdateComplete = true;
	/**
	 * Set in onResume and cleared in onPause; FirewallChangeReceiver reloads only while it is
	 * true.
	 */
	static boolean isForeground = true;

	/**
	 * Per page, like the receiver it tracks.
	 */
	private boolean isReceiverRegistered = false;
	AppPermissionHelper appPermissionHelper = null;
	FirewallAdapter adapter = null;
	Activity activity = null;
	private HtcEmptyView emptyView = null;
	HtcListItem topItem = null;
	private View rootView = null;
	HtcSwitch mobileSwitch = null;
	HtcSwitch wifiSwitch = null;
	/**
	 * Built with the fragment but registered only while a resumed page waits for a pending write.
	 */
	private BroadcastReceiver updateReceiver = new FirewallChangeReceiver(this);

	/**
	 * Stores the type's ordinal under "index"; initViews, onCreateView and QueryAppsTask read it
	 * back, the last also as an AppTypeFilter ordinal.
	 */
	public static FirewallPageFragment newInstance(AppType appType) {
		FirewallPageFragment fragment = new FirewallPageFragment();
		fragment.setPageIndex(appType.ordinal());

		return fragment;
	}

	private void setPageIndex(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		setArguments(bundle);
	}

	/**
	 * Needs rootView, topItem, mobileSwitch and activity already set; onCreateView assigns them
	 * before calling this.
	 */
	private void initViews() {
		HtcListItemSingleText htcListItemSingleText = (HtcListItemSingleText) this.rootView
				.findViewById(R.id.firewall_top_name);
		View mobileControl = this.rootView.findViewById(R.id.firewall_swcontrol);
		View wifiControl = this.rootView.findViewById(R.id.firewall_swcontrol2);
		TextView mobileLabel = (TextView) mobileControl
				.findViewById(R.id.label);
		TextView wifiLabel = (TextView) wifiControl
				.findViewById(R.id.label);
		htcListItemSingleText.setText(this.activity.getResources().getString(
				R.string.firewall_applist));
		mobileLabel.setText(this.activity.getResources().getString(
				R.string.firewall_mobile));
		wifiLabel.setText(this.activity.getResources().getString(
				R.string.firewall_wifi));
		// Size both switch rows to the measured height of the top item
		int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs yields the top item's natural height, which
		// getMeasuredHeight only reports after this call.
		this.topItem.measure(widthSpec, heightSpec);
		FrameLayout.LayoutParams mobileLayoutParams = (FrameLayout.LayoutParams) mobileControl
				.getLayoutParams();
		mobileLayoutParams.height = this.topItem.getMeasuredHeight();
		mobileControl.setLayoutParams(mobileLayoutParams);
		FrameLayout.LayoutParams wifiLayoutParams = (FrameLayout.LayoutParams) wifiControl
				.getLayoutParams();
		wifiLayoutParams.height = this.topItem.getMeasuredHeight();
		wifiControl.setLayoutParams(wifiLayoutParams);
		// NONSYSTEM pages show both switches and make the rows clickable. SYSTEM pages hide the
		// mobile switch and the whole wifi row, and give the label a right margin instead.
		if (this.getArguments().getInt("index") == AppType.NONSYSTEM.ordinal()) {
			this.mobileSwitch.setVisibility(View.VISIBLE);
			wifiControl.setVisibility(View.VISIBLE);
			mobileControl.setOnClickListener(new MobileSwitchListener(this));
			wifiControl.setOnClickListener(new WifiSwitchListener(this));
		} else if (this.getArguments().getInt("index") == AppType.SYSTEM
				.ordinal()) {
			// These fresh params replace the label's existing ones, so any margins or weight from
			// the layout file are dropped.
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			labelLayoutParams.setMargins(0, 0,
					(int) this.activity.getResources().getDimension(R.dimen.htcSwitch_padding_right_speed), 0);
			mobileLabel.setLayoutParams(labelLayoutParams);
			this.mobileSwitch.setVisibility(View.GONE);
			wifiControl.setVisibility(View.GONE);
		}
	}

	/**
	 * Falls back to 0, the NONSYSTEM ordinal, when the key is absent.
	 */
	public int getPageIndex() {
		return this.getArguments().getInt("index", 0);
	}

	public void loadApps() {
		// Unregistering first means later FIREWALL_CHANGED broadcasts no longer start extra
		// queries for this page.
		if (isReceiverRegistered) {
			RefreshBroadcaster.getInstance().unregisterReceiver(
					this.updateReceiver);
			isReceiverRegistered = false;
		}

		new QueryAppsTask(this).execute();
	}

	/**
	 * Runs on every pause, saving whatever rules the adapter currently holds.
	 */
	public void updateRules() {
		new UpdateAppsTask(this).execute();
	}

	@Override
	public void onLoadingStart() {
		Log.i(logTag, "onProgressStart " + getPageIndex());
		// ViewPagerActivity hosts get the page index so loading is tracked per page; other
		// BaseActivity hosts get the plain callback.
		if (activity != null && activity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) this.activity;
			if (activity instanceof ViewPagerActivity) {
				((ViewPagerActivity) activity)
						.onPageLoadingStart(getPageIndex());
			} else {
				activity.onLoadingStart();
			}
			// The empty view shows the loading text until onLoadingFinish swaps in the activity's
			// own empty text.
			if (emptyView != null) {
				emptyView.setText(R.string.dialog_loading);
			}
		}
	}

	@Override
	public void onLoadingFinish() {
		Log.i(logTag, "onProgressFinished " + getPageIndex());
		if (activity != null && activity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) this.activity;
			if (activity instanceof ViewPagerActivity) {
				((ViewPagerActivity) activity)
						.onPageLoadingFinish(getPageIndex());
			} else {
				activity.onLoadingFinish();
			}
			if (emptyView != null) {
				emptyView.setText(activity.getEmptyTextRes());
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the tasks, which return early while it is null.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Defaults to NONSYSTEM when the fragment was made without arguments.
		int appType = AppType.NONSYSTEM.ordinal();
		if (getArguments() != null) {
			appType = getArguments().getInt("index");
		}
		this.appPermissionHelper = new AppPermissionHelper(this.activity);

		// Inflated without a parent, so the container's layout params are not applied at inflate
		// time.
		rootView = inflater.inflate(R.layout.common_firewall_page, null);
		topItem = (HtcListItem) rootView.findViewById(R.id.firewall_topitem);
		mobileSwitch = (HtcSwitch) rootView.findViewById(R.id.firewall_swcontrol)
				.findViewById(R.id.htcswitch);
		wifiSwitch = (HtcSwitch) rootView.findViewById(R.id.firewall_swcontrol2)
				.findViewById(R.id.htcswitch);
		// The adapter starts with no app list; QueryAppsTask fills it later. It also receives both
		// header switches.
		adapter = new FirewallAdapter(activity, appType, null, mobileSwitch,
				wifiSwitch);
		initViews();

		HtcListView listView = (HtcListView) rootView.findViewById(R.id.list_view);
		emptyView = (HtcEmptyView) rootView.findViewById(R.id.empty_view);

		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setEmptyView(emptyView);
		listView.setItemsCanFocus(true);
		listView.setFastScrollEnabled(true);

		// Only SYSTEM pages route row clicks to the adapter; NONSYSTEM pages set no item click
		// listener.
		if (appType == AppType.SYSTEM.ordinal()) {
			listView.setOnItemClickListener(this.adapter);
		} else if (appType == AppType.NONSYSTEM.ordinal()) {
			Log.i(logTag, "NONSYSTEM isn't need set listener");
		}
		listView.setAdapter(this.adapter);

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping the receiver and clearing isForeground keeps a paused page from reloading when
		// its own write finishes.
		if (isReceiverRegistered) {
			RefreshBroadcaster.getInstance().unregisterReceiver(
					updateReceiver);
			isReceiverRegistered = false;
		}
		isForeground = false;
		updateRules();
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		// Example: page A pauses and starts a write, so the flag is false; page B resumes, shows
		// loading and registers its receiver; when the write ends the flag turns true, the
		// broadcast arrives, and B's receiver calls loadApps, which unregisters and queries.
		if (isUpdateComplete) {
			loadApps();
		} else {
			if (activity != null && activity instanceof ViewPagerActivity) {
				Log.i(logTag, "onProgressStart");
				((ViewPagerActivity) activity).onPageLoadingStart(getArguments().getInt("index"));
			}

			isReceiverRegistered = true;
			RefreshBroadcaster.getInstance().registerReceiver(
					updateReceiver, RefreshEvent.FIREWALL_CHANGED);
			Log.i(logTag,
					"update did not complete and registerUpdateReceiver");
		}
	}

}
