/*
 * Tests the firewall broadcast receivers by sending their broadcasts and reading rules, the main
 * screen's tiles, saved interface names and the services started. Boot resets the last three rule
 * values and starts the services. Package removal drops that package's row, tries to lift its
 * rules once per saved interface, and refreshes the restricted-apps tile. A connectivity change
 * saves the interface names and starts the rule service, but only when the active network is
 * connected. A network-state broadcast makes the data-usage tile reread its text.
 */
package com.htc.securitycenter.receiver;

import static com.htc.securitycenter.firewall.FirewallHost.*;
import static org.junit.Assert.*;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.*;
import android.net.NetworkInfo.DetailedState;
import android.util.Log;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FirewallReceiversTest {

    /**
     * Drains the queue of started services, so each assertion sees only the services started since
     * the last call; for example ".service.UpdateService .service.NetInterfaceRuleService".
     */
    private static String startedServices() {
        StringBuilder out = new StringBuilder();
        Intent intent;
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            out.append(intent.getComponent().getShortClassName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void bootResetsTheAppliedColumnsAndStartsTheServices() throws Exception {
        // Its five values all start at 0.
        addRule("com.example.blocked", 10001, 0, 0, 0, 0, 0);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();
        // After boot the three values after the slash are 1, while the first two keep their 0s.
        assertEquals("10001 0 0 / 1 1 1", rule("com.example.blocked"));
        assertEquals(".service.NetInterfaceRuleService", startedServices());

        // Once the security service is present, boot starts UpdateService as well, ahead of the
        // rule service.
        Host.installSecurityService(new FunctionInfo());
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();
        assertEquals(".service.UpdateService .service.NetInterfaceRuleService", startedServices());
    }

    @Test
    public void uninstallDropsTheRowLiftsItsRulesAndRefreshesTheCount() throws Exception {
        // Two saved interfaces, one wifi and one mobile; removal tries once for each of them.
        Host.app().getSharedPreferences("SecurityCenter", Context.MODE_PRIVATE).edit().putString("interface_wifi", "wlan0")
                .putString("interface_mobile_1", "rmnet0").commit();
        // Both apps have a 0 in one of the first two values, so the tile counts 2.
        addRule("com.example.gone", 10001, 0, 1, 0, 1, 1);
        addRule("com.example.kept", 10002, 1, 0, 1, 0, 0);
        Activity main = startMain().get();
        assertEquals("Apps restricted: 2", tile(main, R.string.item_firewall).getText().toString());
        // Drops earlier log lines, so only errors from the uninstall are counted below.
        ShadowLog.clear();

        // Robolectric registers manifest receivers by action only, so the system's intent (the
        // package as data) matches none: hand it to the receiver registered for the action.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        for (BroadcastReceiver receiver : shadowOf(Host.app()).getReceiversForIntent(new Intent(removed.getAction()))) {
            receiver.onReceive(Host.app(), removed);
        }
        Host.settle();
        assertNull(rule("com.example.gone"));
        // The other app's row is untouched.
        assertEquals("10002 1 0 / 1 0 0", rule("com.example.kept"));
        assertEquals("Apps restricted: 1", tile(main, R.string.item_firewall).getText().toString());
        // One try per known interface; the host lacks the platform call, which is logged.
        assertEquals(2, ShadowLog.getLogsForTag("FirewallDbUtils").stream().filter(i -> i.type == Log.ERROR).count());
    }

    @Test
    public void connectivityChangeRecordsTheInterfaceNamesAndStartsTheRuleService() throws Exception {
        ShadowConnectivityManager shadow = shadowOf((ConnectivityManager) Host.app().getSystemService(
                Context.CONNECTIVITY_SERVICE));
        // No networks, and an inactive wifi: the receiver must do nothing, so no service starts.
        shadow.clearAllNetworks();
        shadow.setActiveNetworkInfo(info(TYPE_WIFI, false));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
        assertEquals("", startedServices());

        // One wifi network and two mobile networks, each with its own interface name.
        addNetwork(shadow, 1, TYPE_WIFI, "wlan0");
        addNetwork(shadow, 2, TYPE_MOBILE, "rmnet0");
        addNetwork(shadow, 3, TYPE_MOBILE, "rmnet1");
        shadow.setActiveNetworkInfo(info(TYPE_WIFI, true));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
        SharedPreferences names = Host.app().getSharedPreferences("SecurityCenter", Context.MODE_PRIVATE);
        assertEquals("wlan0", names.getString("interface_wifi", null));
        // The two mobile names may land in either slot, so they are compared as sets.
        assertEquals(new HashSet<String>(Arrays.asList("rmnet0", "rmnet1")), new HashSet<String>(Arrays.asList(
                names.getString("interface_mobile_1", null), names.getString("interface_mobile_2", null))));
        assertEquals(".service.NetInterfaceRuleService", startedServices());
    }

    private static void addNetwork(ShadowConnectivityManager shadow, int id, int type, String iface) {
        // Each network is registered as connected, with link properties that carry its interface
        // name.
        Network network = ShadowNetwork.newInstance(id);
        shadow.addNetwork(network, info(type, true));
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName(iface);
        shadow.setLinkProperties(network, properties);
    }

    private static NetworkInfo info(int type, boolean connected) {
        // A wifi or mobile info whose detailed and coarse states agree, both connected or both
        // disconnected.
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkStateRequestsTheDataUsageRefresh() throws Exception {
        FunctionInfo info = new FunctionInfo();
        // The tile shows this text, so a changed value proves the screen asked again.
        info.setNetwork("12 MB used");
        Host.installSecurityService(info);
        Activity main = startMain().get();
        assertEquals("12 MB used", tile(main, R.string.item_data_usage_monitor).getText().toString());

        // Only the text changes; the broadcast alone must bring the new value onto the open
        // screen.
        info.setNetwork("20 MB used");
        Host.app().sendBroadcast(new Intent(NetworkStateReceiver.NETWORK_STATE_ACTION));
        Host.settle();
        assertEquals("20 MB used", tile(main, R.string.item_data_usage_monitor).getText().toString());
    }
}
