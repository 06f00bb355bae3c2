/*
 * Checks that NetInterfaceRuleService, started by intent, looks up an interface for each slot of
 * each stored app rule and tries the rule only where needed. It also checks that a refused try
 * leaves the stored rule unchanged. setUp stores two interfaces and four rules. run starts the
 * service, waits for it to stop itself, and rebuilds from the captured log which interface was
 * looked up and where a try failed.
 */
package com.htc.securitycenter.service;

import static com.htc.securitycenter.firewall.FirewallHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.securitycenter.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetInterfaceRuleServiceTest {

    @Before
    public void setUp() {
        // Wi-Fi and the first mobile interface are known; the second mobile one is not.
        Host.app().getSharedPreferences("SecurityCenter", Context.MODE_PRIVATE).edit().putString("interface_wifi", "wlan0")
                .putString("interface_mobile_1", "rmnet0").commit();
        // Read against the traces below, nowifi and nomobile each differ from what is applied in
        // one flag (the first and the second), so each expects one try; allowed and applied expect
        // none.
        addRule("com.example.nowifi", 10001, 0, 1, 1, 1, 1);
        addRule("com.example.nomobile", 10002, 1, 0, 1, 1, 1);
        addRule("com.example.allowed", 10003, 1, 1, 1, 1, 1);
        addRule("com.example.applied", 10004, 0, 0, 0, 0, 1);
    }

    /**
     * Runs the service as the host would; returns the interface looked up for each slot of each
     * row (rows split by "|"), with "*" after those the rule was tried on. The host lacks the
     * platform call, so FirewallDbUtils logs one error per try and the try fails.
     */
    private String run(Intent intent) throws Exception {
        // Drops earlier log lines so that only this service run is traced.
        ShadowLog.clear();
        NetInterfaceRuleService service = Robolectric.buildService(NetInterfaceRuleService.class, intent).create()
                .startCommand(0, 1).get();
        Host.settle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        StringBuilder trace = new StringBuilder();
        int lookups = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("NetStateChangeReceiver") && item.msg.startsWith("getInterfaceSharePreferenceValue = ")) {
                // 35 is the length of the prefix. Every third lookup starts a new row, so each row
                // reads wlan0, rmnet0, then the unset slot.
                trace.append(lookups > 0 && lookups % 3 == 0 ? " | " : " ").append(item.msg.substring(35));
                lookups++;
            } else if (item.tag.equals("FirewallDbUtils") && item.type == Log.ERROR) {
                // An error comes right after the lookup it belongs to, so the mark lands on that
                // interface.
                trace.append('*');
            }
        }
        return trace.toString().trim();
    }

    @Test
    public void triesTheRuleOnlyWhereTheWishDiffersFromWhatIsAppliedAndKeepsItWhenRefused() throws Exception {
        // The unset second mobile interface looks up as null and is never tried.
        assertEquals("wlan0* rmnet0 null | wlan0 rmnet0* null | wlan0 rmnet0 null | wlan0 rmnet0 null",
                run(new Intent(Host.app(), NetInterfaceRuleService.class)));
        // The failed tries leave each rule as it was stored.
        assertEquals("10001 0 1 / 1 1 1", rule("com.example.nowifi"));
        assertEquals("10002 1 0 / 1 1 1", rule("com.example.nomobile"));
        assertEquals("10004 0 0 / 0 0 1", rule("com.example.applied"));
    }

    @Test
    public void clearDataLiftsTheRuleOnEveryKnownInterfaceOfEveryRow() throws Exception {
        Intent intent = new Intent(Host.app(), NetInterfaceRuleService.class).putExtra("clear_data", true);
        // Clearing tries every known interface even where nothing differs, but still skips the
        // null one.
        assertEquals("wlan0* rmnet0* null | wlan0* rmnet0* null | wlan0* rmnet0* null | wlan0* rmnet0* null", run(intent));
        assertEquals("10004 0 0 / 0 0 1", rule("com.example.applied"));
    }
}
