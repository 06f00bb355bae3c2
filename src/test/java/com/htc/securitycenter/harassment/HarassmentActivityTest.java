/*
 * Drives the blocked messages and calls screen end to end under Robolectric. Each test seeds rows
 * through Host and reaches HarassmentActivity the way a user does, by confirming the dashboard's
 * first-run dialog and tapping its harassment tile. It then reads the pager's two list pages back
 * as plain strings. The static helpers are shared with HarassmentDeleteActivityTest, so their
 * behaviour (fresh row views, the latest-dialog lookup, consuming the started-intent queue) holds
 * for both suites. Times are offsets from today, the local midnight set in setUp, so the Today and
 * Yesterday labels stay fixed whatever hour the suite runs.
 */
package com.htc.securitycenter.harassment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.dashboard.HarassmentItem;
import com.htc.securitycenter.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HarassmentActivityTest {

    /**
     * Milliseconds in a minute; row times are offsets from today in these units, so today - 60 *
     * MINUTE is 23:00 of the previous day.
     */
    static final long MINUTE = 60000L;
    /** Local midnight starting today. */
    static long today;

    @Before
    public void setUp() {
        Host.registerHost();
        // Setting every field below the day to zero yields local midnight. Offsets of a minute or
        // two then land just inside today, and an hour back lands in yesterday, regardless of when
        // the suite runs.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        today = calendar.getTimeInMillis();
    }

    /**
     * Seeds three messages and three calls, but the listing test expects only two of each. The
     * rows at today + 2 * MINUTE (the message with last argument 0 and the outgoing call to the
     * number added with false) are the ones left off the pages. The listed times straddle
     * midnight, so one row reads Today and the other Yesterday.
     */
    static void addRows() {
        Host.addSms("+1 555 0101", "Cheap loans", today - 60 * MINUTE, 11);
        Host.addSms("+1 555 0100", "You won", today + MINUTE, 2);
        Host.addSms("+1 555 0102", "See you", today + 2 * MINUTE, 0);
        Host.addPhone("555-0200", true);
        Host.addPhone("555-0202", false);
        Host.addBlackNumber("+1 555 0201");
        // The blacklisted number is written with spaces while this log entry has none, yet the
        // call is still listed, and its row shows the number as logged.
        Host.addCall("+15550201", null, today - 60 * MINUTE, CallLog.Calls.INCOMING_TYPE);
        Host.addCall("5550200", "Sales line", today + MINUTE, CallLog.Calls.MISSED_TYPE);
        Host.addCall("5550202", "Friend", today + 2 * MINUTE, CallLog.Calls.OUTGOING_TYPE);
    }

    /** Launches the dashboard, confirms its first-run dialog and taps the harassment tile. */
    static MainActivity dashboardTapHarassment() throws Exception {
        // setup() runs create, start and resume, which brings up the first-run dialog confirmed
        // below. The loop then clicks every grid item whose adapter object is a HarassmentItem.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        GridView grid = (GridView) main.get().findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof HarassmentItem) {
                // The view argument is null, so the click reaches only the grid's item click
                // listener, with position and id both set to the index.
                grid.performItemClick(null, i, i);
            }
        }
        // Pausing and stopping mimics the dashboard leaving the screen; the returned activity
        // still holds the queued start intent that next() reads.
        main.pause().stop();
        return main.get();
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands over its component and extras, so the new
        // activity sees what the launching screen sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Host.settle();
        return controller;
    }

    static ActivityController<HarassmentActivity> open() throws Exception {
        return next(dashboardTapHarassment(), HarassmentActivity.class);
    }

    /**
     * Pages are looked up by the tag FragmentPagerAdapter gives each page, android:switcher:<pager
     * id>:<position>. Position 0 is the messages page and 1 the calls page.
     */
    static View page(Activity activity, int position) {
        return activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    static ListView list(Activity activity, int position) {
        return (ListView) page(activity, position).findViewById(R.id.list_view);
    }

    /**
     * Collects text depth-first in child order, so the result follows layout order. Buttons count
     * because they are TextViews, and a tree with no text views yields an empty list.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the texts reflect current
        // data even for rows not laid out. subList(0, 3) keeps the first three texts and throws if
        // a row has fewer.
        return texts(list.getAdapter().getView(position, null, list)).subList(0, 3);
    }

    static AlertDialog longPress(ListView list, int position) {
        // getChildAt indexes laid-out rows, which matches the adapter position only while the list
        // is scrolled to the top; the options dialog is then the latest one shown.
        assertTrue(list.getChildAt(position).performLongClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> items(AlertDialog menu) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Entries are read through toString, so they compare equal to their visible labels.
            items.add(menu.getListView().getItemAtPosition(i).toString());
        }
        return items;
    }

    static void choose(AlertDialog menu, String item) {
        // The entry is clicked at its label's index in the dialog's list, so callers name entries
        // as shown rather than by position.
        menu.getListView().performItemClick(null, items(menu).indexOf(item), 0);
    }

    @Test
    public void listsBlockedSmsAndCallsOnTwoPages() throws Exception {
        addRows();
        HarassmentActivity activity = open().get();

        // The tab bar must hold exactly these two texts in this order; any further text view
        // inside it fails the comparison.
        assertEquals(Arrays.asList("Messages", "Calls"), texts(activity.findViewById(R.id.tabbar)));
        ListView sms = list(activity, 0);
        // Newest first: the 00:01 message sits above the 23:00 one from yesterday, with the body
        // as each row's second text.
        assertEquals(2, sms.getAdapter().getCount());
        assertEquals(Arrays.asList("+1 555 0100", "You won", "Today"), row(sms, 0));
        assertEquals(Arrays.asList("+1 555 0101", "Cheap loans", "Yesterday"), row(sms, 1));

        ListView calls = list(activity, 1);
        assertEquals(2, calls.getAdapter().getCount());
        // Call rows put the name first and the number second; a call with no name shows Unknown.
        assertEquals(Arrays.asList("Sales line", "5550200", "Today"), row(calls, 0));
        assertEquals(Arrays.asList("Unknown", "+15550201", "Yesterday"), row(calls, 1));
        TextView number = (TextView) ((ViewGroup) calls.getAdapter().getView(0, null, calls)
                .findViewById(R.id.textlines)).getChildAt(1);
        // The missed call's number is drawn red, with the missed-call icon as its start compound
        // drawable, index 0 of getCompoundDrawablesRelative.
        assertEquals(Color.RED, number.getCurrentTextColor());
        assertEquals(R.drawable.safehome_icon_indicator_missedcall_3rd,
                shadowOf(number.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
    }

    @Test
    public void emptyPagesShowLoadingThenEmptyText() throws Exception {
        MainActivity main = dashboardTapHarassment();
        // The blocking task must reach the serial executor before setup queues the page loads, or
        // they would complete before the loading state is checked.
        CountDownLatch hold = holdBackgroundWork();
        // Built directly rather than through next(), which would also call Host.settle() while the
        // loads are held.
        HarassmentActivity activity = Robolectric.buildActivity(HarassmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View progress = progressBar(activity.getWindow().getDecorView());
        for (int i = 0; i < 2; i++) {
            // While loading, each page's empty view shows Please wait followed by the single
            // ellipsis character.
            assertEquals("Please wait\u2026", texts(page(activity, i).findViewById(R.id.empty_view)).get(0));
        }
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Opening the latch ends the held task so the queued loads can run; with no rows seeded,
        // both pages end on the empty text.
        hold.countDown();
        Host.settle();
        for (int i = 0; i < 2; i++) {
            View empty = page(activity, i).findViewById(R.id.empty_view);
            assertEquals(Arrays.asList("Nothing blocked"), texts(empty));
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** Queues a task that keeps the AsyncTasks queued after it waiting until the latch opens. */
    static CountDownLatch holdBackgroundWork() {
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so while this runnable waits, every task queued
        // after it waits too. The InterruptedException is rethrown unchecked because a Runnable
        // cannot throw checked exceptions.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    static View progressBar(View view) {
        // Once a child subtree yields a ProgressBar, view becomes that bar, which is not a
        // ViewGroup, so the loop stops. The result is the first bar in depth-first order, or null
        // if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = progressBar(((ViewGroup) view).getChildAt(i));
            view = found != null ? found : view;
        }
        return view instanceof ProgressBar ? view : null;
    }

    @Test
    public void tappingRowsTextsOrCallsTheNumber() throws Exception {
        addRows();
        HarassmentActivity activity = open().get();

        // Row 0 of the messages page is the +1 555 0100 message, so tapping it should open a
        // compose screen addressed to that sender.
        list(activity, 0).performItemClick(null, 0, 0);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The sms: URI carries the number through Uri.encode, so its spaces and plus sign are
        // percent-encoded. The tel: URI below holds the logged number unchanged.
        assertEquals("sms:" + Uri.encode("+1 555 0100"), sms.getDataString());

        // Row 1 of the calls page is yesterday's unnamed call from +15550201.
        list(activity, 1).performItemClick(null, 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550201", call.getDataString());
    }

    @Test
    public void longPressMenuDeletesOneRowAndTheListReloads() throws Exception {
        addRows();
        HarassmentActivity activity = open().get();

        // Row 1 is yesterday's Cheap loans message. Deleting it and confirming leaves only the +1
        // 555 0100 row once the list reloads.
        AlertDialog menu = longPress(list(activity, 0), 1);
        assertEquals("Message options", shadowOf(menu).getTitle().toString());
        assertEquals(Arrays.asList("Delete", "Send message", "Call"), items(menu));
        choose(menu, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity, 0).getAdapter().getCount());
        assertEquals("+1 555 0100", row(list(activity, 0), 0).get(0));

        // On the calls page the menu title is the caller's name when there is one and the number
        // otherwise, and Call comes before Send message.
        menu = longPress(list(activity, 1), 0);
        assertEquals("Sales line", shadowOf(menu).getTitle().toString());
        assertEquals(Arrays.asList("Delete", "Call", "Send message"), items(menu));
        choose(menu, "Call");
        // Choosing Call from the menu dials the logged number without encoding.
        assertEquals("tel:5550200", shadowOf(activity).getNextStartedActivity().getDataString());
        menu = longPress(list(activity, 1), 1);
        assertEquals("+15550201", shadowOf(menu).getTitle().toString());
        choose(menu, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(1, list(activity, 1).getAdapter().getCount());
        assertEquals("Sales line", row(list(activity, 1), 0).get(0));
    }

    @Test
    public void smsPageReloadsOnProviderChangesAfterPauseAndResume() throws Exception {
        // Restored on its own, as after the process was killed: the dashboard is not running.
        ActivityController<HarassmentActivity> controller =
                Robolectric.buildActivity(HarassmentActivity.class).setup();
        Host.settle();
        // The full pause, stop, restart, start and resume cycle runs before the provider change,
        // so the page has to keep tracking changes across it.
        controller.pause().stop().restart().start().resume();
        Host.settle();
        // The row is added only after resuming; the count of one must be reached with no explicit
        // reload from the test.
        Host.addSms("+1 555 0100", "You won", today + MINUTE, 2);
        Host.settle();
        assertEquals(1, list(controller.get(), 0).getAdapter().getCount());
    }

    @Test
    public void openingAllowsWriteSmsOpForTheApp() throws Exception {
        Context app = Host.app();
        int uid = app.getApplicationInfo().uid;
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Op 15 is set to ignored for this package before opening. Afterwards the test expects it
        // allowed, so opening the screen has to switch the mode itself.
        ops.setMode(15, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        open();
        assertEquals(AppOpsManager.MODE_ALLOWED, ops.checkOpNoThrow(15, uid, app.getPackageName()));
    }
}
