/*
 * Hosts the two dashboard tabs and runs the background monitoring that feeds them. Monitoring
 * starts only after consent, either from the stored NoMoreConfirm flag or when
 * ConfirmDialogFragment calls onConfirmed. setActive switches between startMonitoring and
 * stopMonitoring, which enable or disable the network receiver, bind or unbind UpdateService,
 * register the battery receiver and run the SMS and phone observers. MainServiceConnection fills
 * updateService, which dispatchEvent, onResume and the leave dialog use only when it is non-null.
 */
package com.htc.securitycenter.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcImageButton;
import com.htc.lib1.cc.widget.be;
import com.htc.lib1.cc.widget.bf;
import com.htc.lib1.cc.widget.dm;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.receiver.BatteryLevelReceiver;
import com.htc.securitycenter.receiver.NetworkStateReceiver;
import com.htc.securitycenter.receiver.PhoneContentObserver;
import com.htc.securitycenter.receiver.SmsContentObserver;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.service.UpdateService;
import com.htc.securitycenter.ui.ActivityDecorator;

public class MainActivity extends Activity implements ConfirmCallback{
    /**
     * Also used by TabClickListener for its error log.
     */
    static final String TAG = MainActivity.class.getSimpleName();
    private static final String CONFIRM_FRAG_TAG = "confirmFragment";

    /**
     * Package-visible so TabClickListener can switch pages.
     */
    ViewPager viewPager = null;
    private HtcImageButton leaveButton = null;
    private Button acceleratorButton = null;
    private TextView speedText = null;

    private TextView securityTab = null;
    private View securityTabIndicator = null;
    private TextView settingTab = null;
    private View settingTabIndicator = null;

    private DashboardFragment securityFragment = null;
    private DashboardFragment settingFragment = null;
    /**
     * Set only when the consent dialog is needed, and used by onConfirmed to drop the callback.
     */
    private ConfirmDialogFragment confirmDialog = null;

    private ActivityDecorator layoutHelper = null;

    private BatteryLevelReceiver batteryReceiver = null;
    private PhoneContentObserver phoneObserver = null;
    private SmsContentObserver smsObserver = null;

    /**
     * Set and cleared by MainServiceConnection: null before the bind completes and after a
     * disconnect.
     */
    UpdateService updateService = null;
    /**
     * Records whether monitoring is running, so start and stop are never repeated back to back.
     */
    private boolean active = false;

    /**
     * Package-visible so LeaveMenuItemListener can reach it.
     */
    dm leaveMenu = null;
    private LeaveMenuAdapter leaveMenuAdapter = null;

    /**
     * The same instance must be passed to bindService and unbindService for the unbind to match.
     */
    ServiceConnection serviceConnection = new MainServiceConnection(this);
    private View.OnClickListener tabClickListener = new TabClickListener(this);



/**
 * Colors the underline of the selected tab and clears the other. Indexes other than 0 or 1 change
 * nothing.
 */
void updateTabIndicator(int index) {
        if(index == 0) {
            securityTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_tab_underline));
            settingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_main_background));
        }else if(index == 1) {
            securityTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_main_background));
            settingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_tab_underline));
        }
    }
    
    /**
     * Turns a manifest component on or off at runtime. DONT_KILL_APP keeps this process running
     * through the change.
     */
    private void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        ComponentName component = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }

    private void setActive(boolean shouldBeActive) {
        // Only a real change runs start or stop, so repeated calls with the same value do nothing.
        // For example, destroying the activity before the user ever confirmed leaves active false,
        // so unbindService is skipped.
        if(active != shouldBeActive) {
            active = shouldBeActive;
            if(active) {
                startMonitoring();
            }else {
                stopMonitoring();
            }
        }
    }

    /**
     * Each step here is undone by its counterpart in stopMonitoring.
     */
    private void startMonitoring() {
        //Enable the network state receiver
        setComponentEnabled(this, NetworkStateReceiver.class, true);
        Intent service = new Intent(this, UpdateService.class);
        // Bind update service to real-time update
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        registerBatteryReceiver();
        startObservers();
    }

    private void stopMonitoring() {
        //Disable the network state receiver and unbind the update service
        setComponentEnabled(this, NetworkStateReceiver.class, false);
        // Reached only when active was true, that is, after bindService ran with this connection.
        unbindService(serviceConnection);
        unregisterBatteryReceiver();
        stopObservers();
    }

    /**
     * start sms / phone observers
     */
    private void startObservers() {
        // Observers are created once and reused across start and stop cycles.
        if (smsObserver == null) {
            smsObserver = new SmsContentObserver(this, null);
        }
        if(phoneObserver == null) {
            phoneObserver = new PhoneContentObserver(this, null);
        }

        smsObserver.register();
        phoneObserver.register();
    }

    private void stopObservers() {
        if(smsObserver != null) {
            smsObserver.unregister();
        }
        if(phoneObserver != null) {
            phoneObserver.unregister();
        }
    }

    private void registerBatteryReceiver() {
        // The receiver instance is reused, while a fresh filter is built on each registration.
        if(batteryReceiver == null) {
            batteryReceiver = new BatteryLevelReceiver();
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

    }

    private void unregisterBatteryReceiver() {
        // Reached through stopMonitoring, which only runs after registerBatteryReceiver has
        // created the receiver.
        if(batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Shows used RAM as a whole-number percentage of total RAM.
     */
    private void updateMemoryUsage() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        Log.i(TAG, "totalMem: " + info.totalMem + "availMem: " + info.availMem);
        long used = info.totalMem - info.availMem;
        // Example: total 4,000,000,000 and available 1,000,000,000 give used 3,000,000,000, times
        // 100 divided by total is 75. The multiply happens in long before the cast, and integer
        // division truncates the result.
        int percentage = (int) (used * 100 / info.totalMem);
        speedText.setText(getString(R.string.ll_main_speed, percentage));
    }

    /**
     * Pads the root view below the translucent status bar and gives the tab bar the action bar's
     * height.
     */
    private void applyDynamicMeasurement() {
        //get status bar height
        int statusBarHeight =
                ActivityDecorator.getStatusBarHeight(this);
        Log.i(TAG, "setDynamicMeasurement status H = " + statusBarHeight);
        View view = findViewById(R.id.ll_main);
        view.setPadding(0, statusBarHeight, 0, 0);

        // get action bar height
        int actionBarHeight = ActivityDecorator.getActionBarHeight(this);
        // The tab bar takes the action bar height because initViews hides the real action bar.
        findViewById(R.id.tabbar).getLayoutParams().height = actionBarHeight;
        Log.i(TAG, "setDynamicMeasurement actionBar H = " + actionBarHeight);
        // Requests a new layout pass so the padding and height changes take effect.
        view.requestLayout();
    }

    private void initViews() {
        setTheme(R.style.MainTheme);
        applyDynamicMeasurement();
        getActionBar().hide();

        acceleratorButton = (Button) findViewById(R.id.btn_accelerator);
        acceleratorButton.setOnClickListener(new AcceleratorClickListener(this));

        // The leave button and its menu exist only when this package is installed. Otherwise
        // leaveButton and leaveMenu stay null, which toggleLeaveMenu and onPause check for.
        if (AppInfoHelper.isAppInstalled(this, "com.tencent.qqpimsecureforhtc")) {
            leaveButton = (HtcImageButton) findViewById(R.id.btn_leave);
            leaveButton.setVisibility(View.VISIBLE);
            leaveButton.setOnClickListener(new LeaveClickListener(this));
            initLeaveMenu();
        }

        speedText = (TextView) findViewById(R.id.tv_speed);

        securityTab = (TextView)findViewById(R.id.tab_security);
        settingTab = (TextView)findViewById(R.id.tab_setting);
        securityTabIndicator = (View)findViewById(R.id.tab_security_selected);
        settingTabIndicator = (View)findViewById(R.id.tab_setting_selected);

        securityTab.setOnClickListener(tabClickListener);
        settingTab.setOnClickListener(tabClickListener);
        // The security tab is marked selected at start, matching the pager's first page.
        updateTabIndicator(0);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments restored after recreation are found by tag and reused. TabPagerAdapter looks
        // them up with the same tag strings, so the two must match.
        securityFragment = (DashboardFragment)fm.findFragmentByTag("tab-pager-security");
        settingFragment = (DashboardFragment)fm.findFragmentByTag("tab-pager-setting");

        if(securityFragment == null) {
            securityFragment = DashboardFragment.newInstance(0);
            ft.add(R.id.view_pager_main, securityFragment, "tab-pager-security");
        }
        if(settingFragment == null) {
            settingFragment = DashboardFragment.newInstance(1);
            ft.add(R.id.view_pager_main, settingFragment, "tab-pager-setting");
        }
        // Both start hidden. TabPagerAdapter shows the pages the pager instantiates and hides the
        // ones it destroys.
        ft.hide(securityFragment);
        ft.hide(settingFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ft.commitAllowingStateLoss();

        viewPager = (ViewPager) findViewById(R.id.view_pager_main);
        viewPager.setAdapter(new TabPagerAdapter(getFragmentManager()));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));


    }

    private void initLeaveMenu() {
        // Called only from initViews, after leaveButton has been set.
        leaveMenu = new dm(this);
        leaveMenu.a(leaveButton);
        leaveMenu.a(true);
        leaveMenu.i(2);
        leaveMenuAdapter = new LeaveMenuAdapter(this);
        leaveMenu.a(leaveMenuAdapter);
    }

    /**
     * Does nothing when the leave menu was never created.
     */
    final void toggleLeaveMenu() {
        if (leaveMenu != null) {
            if (leaveMenu.y()) {
                leaveMenu.k();
            } else {
                leaveMenu.j();
            }
        }
    }

    /**
     * Builds and shows the leave dialog. Its leave button runs LeaveConfirmListener, which leaves
     * the service and finishes the activity, and its keep button runs KeepServiceListener, which
     * does nothing.
     */
    final void showLeaveDialog() {
        bf dlgBuilder = new bf(MainActivity.this);

        dlgBuilder.a(com.htc.securitycenter.R.string.leave_title);
        // The message variant depends on CommonUtils.isTargetSku(), with the app name as format
        // argument.
        if(!CommonUtils.isTargetSku()) {
            dlgBuilder.b(getString(R.string.leave_detail_full, getString(R.string.app_name)));
        }else {
            dlgBuilder.b(getString(R.string.leave_detail_no_virus, getString(R.string.app_name)));
        }
        dlgBuilder.a(R.string.leave_service, new LeaveConfirmListener(this));
        dlgBuilder.b(R.string.keep_service, new KeepServiceListener(this));
        be dlg = dlgBuilder.a();
        // Outside taps do not cancel this dialog.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

        /**
         * Called by ConfirmClickListener after any opt-out has been saved. It starts monitoring,
         * then unhooks the callback so the fragment no longer refers to this activity.
         */
        @Override
    public void onConfirmed() {
        setActive(true);
        confirmDialog.setCallback(null);
    }


    /**
     * Events are dropped while the service is unbound.
     */
    public void dispatchEvent(RefreshEvent event) {
        if(updateService != null) {
            updateService.handleEvent(event);
        }
    }

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Passes configuration changes on to the decorator that built the layout.
        layoutHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent here, and applyDynamicMeasurement later pads the root
        // for its height.
        ActivityDecorator.setTranslucentStatus(this);
        layoutHelper = new ActivityDecorator(this);
        layoutHelper.onCreate(R.layout.specific_activity_main);
        initViews();

        // The dialog keeps appearing on every create until the user confirms with "no more" checked.
        SharedPreferences settings = getSharedPreferences("SecurityCenterPreferences", Context.MODE_PRIVATE);
        // A missing key reads as false, so a first launch shows the dialog.
        boolean noMoreConfirm = settings.getBoolean("NoMoreConfirm", false);
        if(!noMoreConfirm) {
            // A dialog restored with the activity is reused, so only one is shown.
            confirmDialog = (ConfirmDialogFragment) getFragmentManager().findFragmentByTag(CONFIRM_FRAG_TAG);
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialogFragment();
            }
            // Set even on a restored dialog, because its callback field starts null after
            // recreation.
            confirmDialog.setCallback(this);
            if (!confirmDialog.isAdded()) {
                confirmDialog.show(getFragmentManager(), CONFIRM_FRAG_TAG);
            }
        } else {
            // Consent is already stored, so monitoring starts at once.
            setActive(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops monitoring only if it was started; see setActive.
        setActive(false);

        layoutHelper.onDestroy();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Closes an open leave menu before the activity leaves the foreground.
        if (leaveMenu != null && leaveMenu.y()) {
            leaveMenu.k();
        }
        super.onPause();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        layoutHelper.onResume();
        // The memory percentage is recomputed each time the screen returns.
        updateMemoryUsage();
        // Skipped until the service is bound, so the first resume after a fresh start usually
        // sends no request.
        if(updateService != null) {
            RefreshBroadcaster.getInstance().sendRefreshRequest( RefreshEvent.SMS_CHANGED,
                    RefreshAction.REQUEST_DATA, null);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
