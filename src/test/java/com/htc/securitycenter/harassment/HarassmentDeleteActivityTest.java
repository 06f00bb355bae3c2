/*
 * Covers the bulk delete screen reached from the harassment activity's options menu, for both the
 * messages and the calls page. Tests seed rows and open the harassment screen with the helpers
 * shared from HarassmentActivityTest. They then select item 0 of its options menu and read the
 * HarassmentDeleteActivity it starts. Selection is checked through the delete button's label and
 * enabled state and the select all and cancel all menu items. Deletions are verified by reading
 * stored rows back through CallSmsHelper, and holdBackgroundWork pauses the delete task so the
 * progress dialog can be seen.
 */
package com.htc.securitycenter.harassment;

import static com.htc.securitycenter.harassment.HarassmentActivityTest.holdBackgroundWork;
import static com.htc.securitycenter.harassment.HarassmentActivityTest.list;
import static com.htc.securitycenter.harassment.HarassmentActivityTest.next;
import static com.htc.securitycenter.harassment.HarassmentActivityTest.open;
import static com.htc.securitycenter.harassment.HarassmentActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.CallLog;
import android.view.Menu;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CallSmsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HarassmentDeleteActivityTest {

    @Before
    public void setUp() {
        Host.registerHost();
    }

    private static HarassmentDeleteActivity openDelete(ActivityController<HarassmentActivity> harassment)
            throws Exception {
        // Options menu item 0 opens the delete screen for the page currently selected. The
        // harassment activity is then paused and stopped, so later steps bring it back with
        // restart().start().resume().
        shadowOf(harassment.get()).clickMenuItem(0);
        harassment.pause().stop();
        return next(harassment.get(), HarassmentDeleteActivity.class).get();
    }

    private static String button(HarassmentDeleteActivity activity) {
        Button delete = (Button) activity.findViewById(R.id.htc_btn_delete);
        // Packs the label and enabled state into one string; for example, Delete (0) off is a
        // disabled button with nothing checked.
        return delete.getText() + (delete.isEnabled() ? "" : " off");
    }

    private static boolean checked(ListView list, int position) {
        // A freshly inflated row reports the adapter's checked state rather than that of a
        // laid-out view.
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox)).isChecked();
    }

    private static List<String> smsBodies() {
        List<String> bodies = new ArrayList<String>();
        // Bodies come back in the helper's order, which the assertions show to be newest first.
        for (SmsEntry sms : CallSmsHelper.getBlockedSmsList(Host.app())) {
            bodies.add(sms.getBody());
        }
        return bodies;
    }

    private static String state(Menu menu) {
        // Menu item id 0 is select all and id 1 cancel all; with only the first enabled, the
        // result reads select all, no cancel all.
        return (menu.findItem(0).isEnabled() ? "" : "no ") + "select all, "
                + (menu.findItem(1).isEnabled() ? "" : "no ") + "cancel all";
    }

    private static void tap(ListView list, int position) {
        // Passing the adapter's item id keeps the listener's id argument consistent with the
        // tapped row.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void deletesTheCheckedMessages() throws Exception {
        Host.addSms("100", "a", 1000L, 2);
        Host.addSms("101", "b", 2000L, 2);
        Host.addSms("102", "c", 3000L, 2);
        // Only the three rows with last argument 2 are listed; this one is not. The delete list
        // therefore has three rows, newest first: c, b, a.
        Host.addSms("103", "not blocked", 4000L, 0);
        HarassmentDeleteActivity activity = openDelete(open());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Delete blocked messages"));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Delete (0) off", button(activity));
        assertEquals("select all, no cancel all", state(menu));

        // Taps toggle, so tapping rows 0, 1 and then 0 again leaves only row 1 (b) checked, giving
        // Delete (1).
        tap(list, 0);
        tap(list, 1);
        tap(list, 0);
        assertEquals("Delete (1)", button(activity));
        assertEquals("select all, cancel all", state(menu));
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        // Select all checks all three rows and disables itself; cancel all then clears every check
        // and disables the delete button.
        menu.performIdentifierAction(0, 0);
        assertEquals("Delete (3)", button(activity));
        assertEquals("no select all, cancel all", state(menu));
        menu.performIdentifierAction(1, 0);
        assertEquals("Delete (0) off", button(activity));
        assertFalse(checked(list, 1));
        // Rows 2 and 0 are a and c, so a confirmed delete should leave only b.
        tap(list, 2);
        tap(list, 0);

        activity.findViewById(R.id.htc_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the confirmation deletes nothing.
        assertEquals(Arrays.asList("c", "b", "a"), smsBodies());
        activity.findViewById(R.id.htc_btn_delete).performClick();
        // Held before confirming, so the delete task queued by the positive button cannot finish
        // while the progress dialog is inspected.
        CountDownLatch hold = holdBackgroundWork();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the main looper is idled, so the dialog has appeared but the held work has not run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(texts(progress.getWindow().getDecorView()).contains("Deleting\u2026"));
        hold.countDown();
        // After release, the dialog is dismissed, a Deleted toast shows and the screen finishes.
        Host.settle();
        assertFalse(progress.isShowing());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("b"), smsBodies());
    }

    @Test
    public void callsPageDeletesTheCheckedCallsAndCancelDeletesNothing() throws Exception {
        Host.addBlackNumber("5550100");
        Host.addCall("5550100", "old", 1000L, CallLog.Calls.INCOMING_TYPE);
        Host.addCall("5550100", "new", 2000L, CallLog.Calls.MISSED_TYPE);
        ActivityController<HarassmentActivity> harassment = open();
        ((android.view.ViewGroup) harassment.get().findViewById(R.id.tabbar)).getChildAt(1).performClick();
        HarassmentDeleteActivity activity = openDelete(harassment);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Delete blocked calls"));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        tap(list, 0);
        // Cancel finishes the screen without deleting the checked row, so both calls remain.
        activity.findViewById(R.id.htc_btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, CallSmsHelper.countBlockedCalls(Host.app()));

        // openDelete left the harassment screen stopped, so it is resumed before its menu is used
        // again.
        harassment.restart().start().resume();
        Host.settle();
        activity = openDelete(harassment);
        list = (ListView) activity.findViewById(R.id.list_view);
        // Rows are newest first, so row 1 is the older call named old; deleting it leaves new.
        tap(list, 1);
        activity.findViewById(R.id.htc_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(activity.isFinishing());
        assertEquals("new", CallSmsHelper.getBlockedCallLogs(Host.app()).get(0).getName());
        assertEquals(1, CallSmsHelper.countBlockedCalls(Host.app()));

        harassment.restart().start().resume();
        Host.settle();
        // After resuming, the calls page lists the single remaining call.
        assertEquals(1, list(harassment.get(), 1).getAdapter().getCount());
    }
}
