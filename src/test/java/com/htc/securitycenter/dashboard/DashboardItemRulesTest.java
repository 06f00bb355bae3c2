/*
 * Tests how dashboard items turn refresh broadcasts into summaries. The ready helper sends one
 * DATA_READY broadcast carrying a single int extra through RefreshBroadcaster, then settles so it
 * is delivered before any assertion. The listener records each callback it receives from an item
 * in order, which shows what an item passes on. Each test sets item, and tearDown unregisters it.
 */
package com.htc.securitycenter.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardItemRulesTest {

    /**
     * Callbacks in arrival order: "refresh" or an event's enum name.
     */
    private final List<String> heard = new ArrayList<String>();
    private final RefreshListener listener = new RefreshListener() {
        @Override
        public void onRefresh() {
            heard.add("refresh");
        }

        @Override
        public void onRefreshEvent(RefreshEvent event) {
            heard.add(event.name());
        }
    };
    private DashboardItem item;

    @After
    public void tearDown() {
        // Null when a test fails before creating its item.
        if (item != null) {
            item.unregister();
        }
    }

    private static void ready(RefreshEvent event, String key, int value) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt(key, value);
        RefreshBroadcaster.getInstance().sendRefreshRequest(event, RefreshAction.DATA_READY, extras);
        Host.settle();
    }

    @Test
    public void harassmentKeepsTheOtherCountWhenOnlyOneArrives() throws Exception {
        item = new HarassmentItem(Host.app(), listener);
        item.register();
        // With both counts at 0, the summary is "Nothing blocked".
        ready(RefreshEvent.SMS_CHANGED, "sms", 0);
        ready(RefreshEvent.PHONE_CHANGED, "phone", 0);
        assertEquals("Nothing blocked", item.getSummary());
        // Only the phone count arrives, and the summary keeps the earlier SMS count of 0.
        ready(RefreshEvent.PHONE_CHANGED, "phone", 2);
        assertEquals("Messages 0\nCalls 2", item.getSummary());
        ready(RefreshEvent.SMS_CHANGED, "sms", 3);
        assertEquals("Messages 3\nCalls 2", item.getSummary());
    }

    @Test
    public void powerIgnoresZero() throws Exception {
        item = new PowerOptimizeItem(Host.app(), listener);
        item.register();
        // A lone 0 leaves the summary null. After 42 arrives, a later 0 does not replace it.
        ready(RefreshEvent.BATTERY_CHANGED, "battery", 0);
        assertNull(item.getSummary());
        ready(RefreshEvent.BATTERY_CHANGED, "battery", 42);
        ready(RefreshEvent.BATTERY_CHANGED, "battery", 0);
        assertEquals("Battery at 42%", item.getSummary());
    }

    @Test
    public void receiverDropsBroadcastsWithoutExtrasOrWithAnUnknownAction() throws Exception {
        item = new FirewallItem(Host.app(), listener);
        // The receiver reads the action as this ordinal stored in the "update_action" extra.
        int request = RefreshAction.REQUEST_DATA.ordinal();
        // The item is never registered here, so onReceive is called directly. The three intents
        // have no extras, an unknown action, and extras without "update_action", and each is
        // dropped without a callback or summary.
        item.receiver.onReceive(Host.app(), new Intent("firewall_changed"));
        item.receiver.onReceive(Host.app(), new Intent("firewall_moved").putExtra("update_action", request));
        item.receiver.onReceive(Host.app(), new Intent("firewall_changed").putExtra("firewall", 3));
        assertEquals(new ArrayList<String>(), heard);
        assertNull(item.getSummary());

        // With a known action and the extra present, the event reaches the listener by name.
        item.receiver.onReceive(Host.app(), new Intent("firewall_changed").putExtra("update_action", request));
        assertEquals("[FIREWALL_CHANGED]", heard.toString());
    }
}
