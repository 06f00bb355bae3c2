/*
 * Exercises the dashboard activity through the MainScreen helpers. It covers the first-run
 * protection dialog, the two tabbed tile grids, each tile's launch target, the leave menu and the
 * accelerator button. Protection state is judged by monitoring(), which requires five signals to
 * be all on or all off. Tests that need the security service install HTCServerStandIn through Host
 * before opening. Tests that launch other apps register matching activities with the shadow
 * package manager and turn on activity checking, so intents that resolve to nothing fail. tearDown
 * clears the sku system property and calls MainScreen.closeAll() after each test.
 */
package com.htc.securitycenter.main;

import static com.htc.securitycenter.main.MainScreen.dialog;
import static com.htc.securitycenter.main.MainScreen.open;
import static com.htc.securitycenter.main.MainScreen.openConfirmed;
import static com.htc.securitycenter.main.MainScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.accelerator.AcceleratorActivity;
import com.htc.securitycenter.firewall.FirewallActivity;
import com.htc.securitycenter.harassment.HarassmentActivity;
import com.htc.securitycenter.receiver.BatteryLevelReceiver;
import com.htc.securitycenter.receiver.NetworkStateReceiver;
import com.htc.securitycenter.suspension.SuspensionActivity;
import com.tencent.qqpimsecureforhtc.HTCServerStandIn;
import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MainActivityTest {

    /**
     * Application name, used as the format arguments when expected dialog texts are built from
     * string resources.
     */
    private static final String APP = "Security Center";

    @Before
    public void setUp() {
        Host.registerHost();
    }

    @After
    public void tearDown() throws Exception {
        // The sku test sets this property; clearing it keeps the value from reaching tests that
        // run later in the same JVM.
        System.clearProperty("system.sku_id");
        MainScreen.closeAll();
    }

    private static FunctionInfo info(String virus, String network) {
        // Only the virus and network strings are set; tiles show the network one after a colon, as
        // in Data usage: n.
        return new FunctionInfo(virus, network, null, null, 0, null, null, null, 0, 0, 0f);
    }

    /** True when every part of monitoring runs, false when none does. */
    private static boolean monitoring(MainActivity activity) {
        // Each signal is read separately. Battery comes from the registered receivers, SMS and
        // calls from content observers, network from the receiver component's enabled state, and
        // the service from both the field and the shadow's bound connections.
        ShadowApplication app = shadowOf(Host.app());
        boolean battery = false;
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            battery |= wrapper.getBroadcastReceiver() instanceof BatteryLevelReceiver;
        }
        boolean sms = !shadowOf(activity.getContentResolver()).getContentObservers(Host.SMS_URI).isEmpty();
        boolean calls = !shadowOf(activity.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty();
        boolean network = Host.app().getPackageManager().getComponentEnabledSetting(new ComponentName(Host.app(),
                NetworkStateReceiver.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        boolean bound = activity.updateService != null && app.getBoundServiceConnections().contains(activity.serviceConnection);
        // battery must equal both the AND and the OR of the other four signals, which together
        // force all five to match. Any partial start therefore fails with the partly monitoring
        // message.
        assertEquals("partly monitoring", battery, sms && calls && network && bound);
        assertEquals("partly monitoring", battery, sms || calls || network || bound);
        return battery;
    }

    @Test
    public void firstRunConfirmStartsMonitoringAndNoMoreDecidesTheNextStart() throws Exception {
        MainActivity activity = open();
        AlertDialog dialog = dialog();
        assertEquals("Start protection", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.confirm_detail_network, APP, APP), shadowOf(dialog).getMessage().toString());
        ArrayList<View> found = new ArrayList<View>();
        // The checkbox is found by its visible text anywhere in the dialog's window.
        dialog.getWindow().getDecorView().findViewsWithText(found, "Don't ask again", View.FIND_VIEWS_WITH_TEXT);
        CheckBox noMore = (CheckBox) found.get(0);
        // The box starts checked, and nothing is monitored before the user confirms.
        assertTrue(noMore.isChecked());
        assertFalse(monitoring(activity));

        // Unchecking before confirming starts monitoring now but brings the dialog back on the
        // next start.
        noMore.performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(monitoring(activity));
        MainScreen.closeAll();

        // Unchecked, so asked again; confirmed with "no more" checked this time.
        open();
        assertNotNull(dialog());
        // Confirming with the box left checked keeps the dialog from showing on later starts.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        MainScreen.closeAll();

        // On the third start there is no dialog, and monitoring is already running.
        activity = open();
        assertNull(dialog());
        assertTrue(monitoring(activity));
        // Robolectric hands the sticky battery state over inside registerReceiver, before the tiles
        // listen (Android posts it to the main thread), so only the service's values are checked.
        assertEquals(Arrays.asList("Blocked calls and messages: Nothing blocked", "Firewall: Apps restricted: 0"),
                MainScreen.tiles(MainScreen.securityGrid(activity)).subList(1, 3));
    }

    @Test
    public void firstRunCancelOrBackFinishesAndStartsNothing() throws Exception {
        MainActivity activity = open();
        // The negative button finishes the dashboard without starting any part of monitoring.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(monitoring(activity));
        MainScreen.closeAll();

        activity = open();
        // Back pressed on the dialog acts like cancel: the dashboard finishes and nothing starts.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.settle();
        assertTrue(activity.isFinishing());
        assertFalse(monitoring(activity));
    }

    private static void assertUnderlined(MainActivity activity, int underlined, int plain) {
        // The selected tab's underline view takes the underline color and the other one the main
        // background color.
        assertEquals(activity.getColor(R.color.color_tab_underline),
                ((ColorDrawable) activity.findViewById(underlined).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.color_main_background),
                ((ColorDrawable) activity.findViewById(plain).getBackground()).getColor());
    }

    @Test
    public void tabsSwitchPagesAndMoveTheUnderline() throws Exception {
        MainActivity activity = openConfirmed();
        assertEquals("Memory in use: 75%", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
        // The dashboard opens on page 0, the security tab.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertUnderlined(activity, R.id.tab_security_selected, R.id.tab_setting_selected);

        activity.findViewById(R.id.tab_setting).performClick();
        Host.settle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertUnderlined(activity, R.id.tab_setting_selected, R.id.tab_security_selected);
        // Setting tiles carry empty detail texts after the colon.
        assertEquals(Arrays.asList("Notifications: ", "Floating windows: ", "Auto-start: ", "App permissions: "),
                MainScreen.tiles(MainScreen.grid(activity, "tab-pager-setting")));

        activity.findViewById(R.id.tab_security).performClick();
        Host.settle();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertUnderlined(activity, R.id.tab_security_selected, R.id.tab_setting_selected);

        activity.viewPager.setCurrentItem(1); // where a swipe ends
        Host.settle();
        // Moving the pager directly, as a swipe would, also moves the underline, so it tracks page
        // changes and not only tab clicks.
        assertUnderlined(activity, R.id.tab_setting_selected, R.id.tab_security_selected);

        // A page whose fragment the manager doesn't hold gets a new one in the pager.
        FragmentManager fm = activity.getFragmentManager();
        // After the fragment under the setting tag is removed, instantiateItem and finishUpdate
        // are called by hand as the pager would call them. A new, shown fragment is then expected
        // under the same tag, with its view inside the pager.
        fm.beginTransaction().remove(fm.findFragmentByTag("tab-pager-setting")).commitNow();
        activity.viewPager.getAdapter().instantiateItem(activity.viewPager, 1);
        activity.viewPager.getAdapter().finishUpdate(activity.viewPager);
        fm.executePendingTransactions();
        Fragment setting = fm.findFragmentByTag("tab-pager-setting");
        assertTrue(setting.isAdded() && !setting.isHidden());
        assertEquals(activity.viewPager, setting.getView().getParent());
    }

    private static void resolvable(String pkg, String cls, String action) {
        // Registers the component with a filter for the action plus CATEGORY_DEFAULT, which
        // implicit startActivity resolution requires.
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static Intent click(MainActivity activity, GridView grid, int position) {
        // The clicked child view is passed along as in a real tap, so the grid must already have
        // laid out that child; the result is null if the tile started nothing.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(MainActivity activity, GridView grid, int position) {
        return click(activity, grid, position).getComponent().getClassName();
    }

    @Test
    public void everyTileStartsItsTarget() throws Exception {
        // With the service installed, the virus scan and data usage tiles take positions 0 and 1.
        Host.installSecurityService(info("v", "n"));
        String tencent = Host.SECURITY_PACKAGE + ".ui.activity.";
        String settings = "com.android.settings";
        resolvable(Host.SECURITY_PACKAGE, tencent + "virus.VirusScanActivity", Intent.ACTION_VIEW);
        resolvable(Host.SECURITY_PACKAGE, tencent + "network.NetWorkManagerActivity", Intent.ACTION_VIEW);
        resolvable("com.htc.power", "com.htc.power.Main", "com.htc.intent.action.HTCPOWERMGR_MAIN");
        resolvable(settings, settings + ".Settings$NotificationAppListActivity", Intent.ACTION_VIEW);
        resolvable(settings, settings + ".Settings$HtcAppOpsSummaryActivity", "com.htc.intent.action.PERMISSION_MANAGER_SETTINGS");
        resolvable(settings, settings + ".Settings", "android.settings.SETTINGS");
        // With activity checking on, an intent that matches none of the registered activities
        // throws, so each target must resolve.
        shadowOf(Host.app()).checkActivities(true);
        MainActivity activity = openConfirmed();

        GridView security = MainScreen.securityGrid(activity);
        assertEquals(tencent + "virus.VirusScanActivity", target(activity, security, 0));
        assertEquals(tencent + "network.NetWorkManagerActivity", target(activity, security, 1));
        // The battery saver tile starts the power manager by action and names this package in
        // caller_package.
        Intent power = click(activity, security, 2);
        assertEquals("com.htc.intent.action.HTCPOWERMGR_MAIN", power.getAction());
        assertEquals("com.htc.securitycenter", power.getStringExtra("caller_package"));
        assertEquals(HarassmentActivity.class.getName(), target(activity, security, 3));
        assertEquals(FirewallActivity.class.getName(), target(activity, security, 4));

        activity.findViewById(R.id.tab_setting).performClick();
        Host.settle();
        GridView grid = MainScreen.grid(activity, "tab-pager-setting");
        assertEquals(settings + ".Settings$NotificationAppListActivity", target(activity, grid, 0));
        assertEquals(SuspensionActivity.class.getName(), target(activity, grid, 1));
        // Auto-start's own settings screen is missing here, so the generic settings open on its page.
        Intent autoStart = click(activity, grid, 2);
        assertEquals("android.settings.SETTINGS", autoStart.getAction());
        assertEquals("com.android.settings.framework.activity.application.appops.HtcAppAutoStartSummary",
                autoStart.getStringExtra(":android:show_fragment"));
        Intent permissions = click(activity, grid, 3);
        assertEquals(settings + ".Settings$HtcAppOpsSummaryActivity", permissions.getComponent().getClassName());
        assertEquals("com.htc.securitycenter", permissions.getStringExtra("caller_package"));
        // Each click above started exactly one activity, so nothing is left queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static AlertDialog openLeaveDialog(MainActivity activity) throws Exception {
        // The leave button opens a menu whose first entry is Leave; choosing it closes the menu
        // and shows the confirmation dialog.
        activity.findViewById(R.id.btn_leave).performClick();
        Host.settle();
        assertTrue(activity.leaveMenu.isShowing());
        TextView entry = (TextView) activity.leaveMenu.getListView().getChildAt(0);
        assertEquals("Leave", entry.getText().toString());
        entry.performClick();
        Host.settle();
        assertFalse(activity.leaveMenu.isShowing());
        return dialog();
    }

    @Test
    public void leaveButtonExitsTheSecurityServiceOrKeepsIt() throws Exception {
        HTCServerStandIn server = Host.installSecurityService(info("v", "n"));
        MainActivity activity = openConfirmed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_leave).getVisibility());

        AlertDialog dialog = openLeaveDialog(activity);
        assertEquals("Leave protection?", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.leave_detail_full, APP), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.calls.isEmpty());
        assertFalse(activity.isFinishing());
        assertTrue(monitoring(activity));

        press(openLeaveDialog(activity), DialogInterface.BUTTON_POSITIVE);
        // Confirming makes exactly one exitService call on the server and finishes the dashboard.
        assertEquals(Arrays.asList("exitService"), server.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void targetSkuDropsVirusScanAddsSpaceCleanAndShortensTexts() throws Exception {
        Host.installSecurityService(info("v", "n"));
        // Installs the package that the storage cleanup tile launches.
        Host.installPackage("me.cleanwiz.cmcc", 0);
        // With this sku value, the dashboard is expected to drop the virus scan tile, add storage
        // cleanup and use the shorter texts.
        System.setProperty("system.sku_id", "26");
        MainActivity activity = open();
        // The first-run message uses the variant without the network text.
        assertEquals(activity.getString(R.string.confirm_detail_no_network, APP, APP), shadowOf(dialog()).getMessage().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        GridView security = MainScreen.securityGrid(activity);
        assertEquals(Arrays.asList("Data usage: n", "Storage cleanup: ", "Battery saver: Battery at 80%",
                "Blocked calls and messages: Nothing blocked", "Firewall: Apps restricted: 0"), MainScreen.tiles(security));
        // Storage cleanup sits at position 1, right after data usage, and opens
        // MobileCleanActivity.
        assertEquals("me.cleanwiz.ui.activity.MobileCleanActivity", target(activity, security, 1));
        // The leave dialog uses the variant without the virus text.
        assertEquals(activity.getString(R.string.leave_detail_no_virus, APP), shadowOf(openLeaveDialog(activity)).getMessage().toString());
    }

    @Test
    public void acceleratorButtonOpensSpeedUp() throws Exception {
        // With activity checking on, the speed-up activity must resolve to be started.
        shadowOf(Host.app()).checkActivities(true);
        MainActivity activity = openConfirmed();
        activity.findViewById(R.id.btn_accelerator).performClick();
        assertEquals(AcceleratorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
