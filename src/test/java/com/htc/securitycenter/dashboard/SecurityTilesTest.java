/*
 * Checks the main screen's security grid tiles. It builds the data behind each tile — a fake
 * security service, SMS, calls, black-listed numbers and firewall rows — and reads the tile texts
 * through MainScreen. The first test then changes each source, settles after each change and
 * checks that every tile follows. The second shows which tiles remain without the security
 * service.
 */
package com.htc.securitycenter.dashboard;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.main.MainActivity;
import com.htc.securitycenter.main.MainScreen;
import com.htc.securitycenter.provider.FireWallProvider;
import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SecurityTilesTest {

    /**
     * Set by each test; tiles reads its grid.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.registerHost();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens opened by each test.
        MainScreen.closeAll();
    }

    /**
     * Writes only the two preference columns. From the assertions, a row with either value at 0
     * counts as restricted, so (0,1) counts and (1,1) does not.
     */
    private static void addRule(String packageName, int wifi, int mobile) {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("pref_wifi", wifi);
        values.put("pref_mobile", mobile);
        Host.app().getContentResolver().insert(FireWallProvider.FIREWALL_URI, values);
    }

    private List<String> tiles() {
        return MainScreen.tiles(MainScreen.securityGrid(activity));
    }

    @Test
    public void tilesShowTheComputedValuesAndFollowChanges() throws Exception {
        // The same object stays referenced so setNetwork can later change the data-usage text.
        FunctionInfo info = new FunctionInfo("No threats found", "128 MB used", null, null, 0, null, null, null, 0, 0, 0f);
        Host.installSecurityService(info);
        // Of these two messages only one counts, giving "Messages 1".
        Host.addSms("+1 555 0100", "Prize", 1000L, 2);
        Host.addSms("+1 555 0102", "Hello", 2000L, 0);
        Host.addBlackNumber("+1 555 0201");
        Host.addCall("+15550201", null, 3000L, CallLog.Calls.INCOMING_TYPE);
        // A call from a number not on the black list is not counted.
        Host.addCall("+15550300", "Friend", 4000L, CallLog.Calls.INCOMING_TYPE);
        addRule("com.example.one", 0, 1);
        addRule("com.example.two", 1, 1);
        activity = MainScreen.openConfirmed();
        assertEquals(Arrays.asList("Virus scan: No threats found", "Data usage: 128 MB used",
                "Battery saver: Battery at 80%", "Blocked calls and messages: Messages 1 | Calls 1",
                "Firewall: Apps restricted: 1"), tiles());

        // A further message raises the count to 2.
        Host.addSms("+1 555 0101", "Loans", 5000L, 11);
        Host.settle();
        // A missed call from the black-listed number raises the call count to 2.
        Host.addCall("+15550201", null, 6000L, CallLog.Calls.MISSED_TYPE);
        Host.settle();
        // Wi-Fi allowed but mobile blocked, so this row counts as restricted, giving 2.
        addRule("com.example.three", 1, 0);
        // What the firewall screen sends after saving its rules.
        RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.FIREWALL_CHANGED, RefreshAction.REQUEST_DATA, null);
        Host.settle();
        info.setNetwork("200 MB used");
        // The tile rereads the service's text on this broadcast.
        Host.app().sendBroadcast(new Intent("com.htc.safetygate.NETWORK_STATE"));
        Host.settle();
        // A sticky battery broadcast with level 100 shows "Battery full".
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
        Host.settle();
        assertEquals(Arrays.asList("Virus scan: No threats found", "Data usage: 200 MB used",
                "Battery saver: Battery full", "Blocked calls and messages: Messages 2 | Calls 2",
                "Firewall: Apps restricted: 2"), tiles());
    }

    @Test
    public void withoutTheSecurityServiceOnlyTheOwnTilesShow() throws Exception {
        activity = MainScreen.openConfirmed();
        assertEquals(Arrays.asList("Battery saver: Battery at 80%", "Blocked calls and messages: Nothing blocked",
                "Firewall: Apps restricted: 0"), tiles());
        // The leave button is hidden when there is no security service.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_leave).getVisibility());
    }
}
