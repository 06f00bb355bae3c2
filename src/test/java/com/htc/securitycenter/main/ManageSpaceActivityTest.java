/*
 * Tests the screen opened from the system's "manage space" entry: it shows a confirmation dialog,
 * and the tests check the firewall rules and the rule service after each way of closing that
 * dialog. Two rules are seeded before each test, and rule() prints each one as its uid followed by
 * five values. Confirming is expected to set the first two values to 1, leave the last three
 * alone, start NetInterfaceRuleService with clear_data and finish. Declining or cancelling is
 * expected only to finish.
 */
package com.htc.securitycenter.main;

import static com.htc.securitycenter.firewall.FirewallHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.service.NetInterfaceRuleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {

    @Before
    public void setUp() {
        // The first rule has both of its first two values at 0 and the second has only one of them
        // at 0, so the reset shows on each pattern.
        addRule("com.example.blocked", 10001, 0, 0, 0, 0, 1);
        addRule("com.example.half", 10002, 1, 0, 1, 0, 0);
    }

    /** Opened as the system's "manage space" button opens it. */
    private static Activity open() {
        // setup() resumes the activity, which is when its dialog appears; the tests then read that
        // dialog as the latest one.
        return Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
    }

    @Test
    public void deleteAllowsEveryAppAgainStartsTheRuleServiceToClearAndFinishes() throws Exception {
        Activity activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        // Before the reset this rule read "10001 0 0 / 0 0 1"; only the two values before the
        // slash change to 1.
        assertEquals("10001 1 1 / 0 0 1", rule("com.example.blocked"));
        assertEquals("10002 1 1 / 1 0 0", rule("com.example.half"));
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(NetInterfaceRuleService.class.getName(), started.getComponent().getClassName());
        // The service is told to clear rather than to apply, as the extra shows.
        assertTrue(started.getBooleanExtra("clear_data", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void negativeButtonAndCancelOnlyFinish() throws Exception {
        Activity activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(activity.isFinishing());

        // A second instance, because the first has already finished; cancel() covers a back press
        // or a tap outside the dialog, which uses neither button.
        activity = open();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Host.settle();
        assertTrue(activity.isFinishing());
        // Neither path touched the rules or started a service.
        assertEquals("10001 0 0 / 0 0 1", rule("com.example.blocked"));
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }
}
