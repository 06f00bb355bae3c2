/*
 * Drives the firewall screen the way a user would, starting from its dashboard tile. Apps are
 * installed before each test, and only those holding the internet permission appear: downloaded
 * ones on page 0 and system ones on page 1. The tests cover row switches, the title's all-apps
 * switches, the confirmation before blocking mobile for a system app, and pages that stop
 * listening after an update reload. They also check that leaving saves rules to the provider,
 * refreshes the tile and starts the rule service. Rows are read through FirewallHost.rows as
 * "label mobile wifi".
 */
package com.htc.securitycenter.firewall;

import static com.htc.securitycenter.firewall.FirewallHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.service.NetInterfaceRuleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirewallActivityTest {

    @Before
    public void installApps() {
        // Offline and Quiet lack the internet permission, so they never get a row or a saved rule.
        install("com.example.bravo", "Bravo", 10001, true, false);
        install("com.example.alpha", "Alpha", 10002, true, false);
        install("com.example.offline", "Offline", 10003, false, false);
        install("com.example.delta", "Delta", 10004, true, false);
        // The system flag puts Sys on page 1. Its uid is below the others' 10001 and up.
        install("com.android.sys", "Sys", 1000, true, true);
        install("com.android.quiet", "Quiet", 1001, false, true);
    }

    /**
     * The first child of page 0's view is the title row, with the "All apps" text and its two
     * switches.
     */
    private static String header(Activity firewall) {
        return rows((ViewGroup) ((ViewGroup) page(firewall, 0)).getChildAt(0));
    }

    @Test
    public void tileOpensBothPagesWithTheAppsHoldingInternetAndTheirStoredRules() throws Exception {
        // Arguments: pref_wifi 0, pref_mobile 1, then all three interfaces 1. The row therefore
        // reads "Delta 1 0", and the header's Wi-Fi switch is off because not every app allows it.
        addRule("com.example.delta", 10004, 0, 1, 1, 1, 1);
        Activity firewall = openFirewall(startMain().get()).get();

        assertEquals("Downloaded apps, System apps", rows((ViewGroup) firewall.findViewById(R.id.tabbar)));
        // Delta is partly blocked, so it sorts before the fully allowed ones, which keep name order.
        assertEquals("Delta 1 0, Alpha 1 1, Bravo 1 1", rows(list(firewall, 0)));
        assertEquals("All apps, Mobile 1, Wi-Fi 0", header(firewall));
        assertEquals("Sys 1", rows(list(firewall, 1)));
        // The row's icon view holds a drawable.
        assertNotNull(((ImageView) list(firewall, 0).getChildAt(0).findViewById(R.id.firewall_icon)).getDrawable());
    }

    @Test
    public void rowSwitchesToggleOneAppAndTitleSwitchesAllOfThem() throws Exception {
        Activity firewall = openFirewall(startMain().get()).get();
        ListView list = list(firewall, 0);
        // This title switch controls Wi-Fi for every row, as the following assertions show.
        View allWifi = page(firewall, 0).findViewById(R.id.firewall_swcontrol2);

        // Child 1 is Bravo. Turning its mobile off turns the header's Mobile switch off, and the
        // list keeps its order.
        list.getChildAt(1).findViewById(R.id.firewall_content_mobile).performClick();
        Host.settle();
        assertEquals("Alpha 1 1, Bravo 0 1, Delta 1 1", rows(list));
        assertEquals("All apps, Mobile 0, Wi-Fi 1", header(firewall));

        // Wi-Fi goes off in every row, including Bravo, whose mobile stays off.
        allWifi.performClick();
        Host.settle();
        assertEquals("Alpha 1 0, Bravo 0 0, Delta 1 0", rows(list));
        assertEquals("All apps, Mobile 0, Wi-Fi 0", header(firewall));

        // Wi-Fi goes back on for all, and Bravo's mobile is turned back on, so both header
        // switches read 1.
        allWifi.performClick();
        list.getChildAt(1).findViewById(R.id.firewall_content_mobile).performClick();
        Host.settle();
        assertEquals("Alpha 1 1, Bravo 1 1, Delta 1 1", rows(list));
        assertEquals("All apps, Mobile 1, Wi-Fi 1", header(firewall));
    }

    @Test
    public void systemRowAsksBeforeBlockingMobileUntilToldNotTo() throws Exception {
        Activity firewall = openFirewall(startMain().get()).get();
        ListView list = list(firewall, 1);

        // Tapping a system row asks first. The negative button leaves mobile on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals("Sys 1", rows(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the "don't ask again" box as its first child.
        CheckBox noMore = (CheckBox) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(firewall.getString(R.string.confirm_no_more), noMore.getText().toString());
        noMore.performClick();
        // Confirming turns mobile off, and the ticked box is stored in shared preferences.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Sys 0", rows(list));
        assertTrue(firewall.getSharedPreferences("FirewallConfirmPreferences", Context.MODE_PRIVATE)
                .getBoolean("FirewallNoMoreConfirm", false));

        // With the preference stored, two taps end at 0. The latest dialog is still the old one,
        // so no dialog opens.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.settle();
        assertEquals("Sys 0", rows(list));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pagesThatWaitedForAnUpdateStopListeningOnceReloaded() throws Exception {
        ActivityController<FirewallActivity> firewall = openFirewall(startMain().get());
        firewall.pause();
        Host.settle();
        // Both pages resume while this flag is false. The flag is restored and an update is
        // broadcast, which the waiting pages reload on.
        FirewallPageFragment.isUpdateComplete = false; // both pages resume while rules are being written
        firewall.resume();
        FirewallPageFragment.isUpdateComplete = true;
        RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.FIREWALL_CHANGED, RefreshAction.REQUEST_DATA, null);
        Host.settle();

        // Rules are changed and broadcast after that reload, yet both lists keep their old
        // switches. This shows the pages stopped listening once they reloaded.
        addRule("com.example.alpha", 10002, 0, 0, 1, 1, 1);
        addRule("com.android.sys", 1000, 0, 0, 1, 1, 1);
        RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.FIREWALL_CHANGED, RefreshAction.REQUEST_DATA, null);
        Host.settle();
        assertEquals("Alpha 1 1, Bravo 1 1, Delta 1 1", rows(list(firewall.get(), 0)));
        assertEquals("Sys 1", rows(list(firewall.get(), 1)));
    }

    @Test
    public void leavingSavesTheSwitchesUpdatesTheDashboardAndStartsTheRuleService() throws Exception {
        Activity main = startMain().get();
        assertEquals("Apps restricted: 0", tile(main, R.string.item_firewall).getText().toString());
        ActivityController<FirewallActivity> firewall = openFirewall(main);
        list(firewall.get(), 0).getChildAt(0).findViewById(R.id.firewall_content_wifi).performClick();
        list(firewall.get(), 1).performItemClick(list(firewall.get(), 1).getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Cleared so the next started service can only come from leaving the screen.
        shadowOf(Host.app()).clearStartedServices();
        // Leaving the screen writes every listed app's switches to the provider.
        firewall.pause().stop().destroy();
        Host.settle();

        // Format is "uid wifi mobile / interfaces". Alpha's Wi-Fi off and Sys's mobile off are
        // saved. Bravo, left untouched, is still written with all 1s.
        assertEquals("10002 0 1 / 1 1 1", rule("com.example.alpha"));
        assertEquals("10001 1 1 / 1 1 1", rule("com.example.bravo"));
        assertEquals("1000 1 0 / 1 1 1", rule("com.android.sys"));
        // Offline has no internet permission, so no row is written for it.
        assertNull(rule("com.example.offline"));
        // Alpha and Sys are each partly blocked, making 2.
        assertEquals("Apps restricted: 2", tile(main, R.string.item_firewall).getText().toString());
        assertEquals(NetInterfaceRuleService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

        // Reopening shows the saved switches.
        firewall = openFirewall(main);
        assertEquals("Alpha 1 0, Bravo 1 1, Delta 1 1", rows(list(firewall.get(), 0)));
        assertEquals("Sys 0", rows(list(firewall.get(), 1)));
        // Turning Alpha's Wi-Fi back on restores its row to all 1s, leaving only Sys restricted.
        list(firewall.get(), 0).getChildAt(0).findViewById(R.id.firewall_content_wifi).performClick();
        firewall.pause().stop().destroy();
        Host.settle();
        assertEquals("10002 1 1 / 1 1 1", rule("com.example.alpha"));
        assertEquals("Apps restricted: 1", tile(main, R.string.item_firewall).getText().toString());
    }
}
