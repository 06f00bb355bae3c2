/*
 * Tests CallSmsHelper against the call log, SMS and contacts providers that Host fills with rows.
 * A call counts as blocked when its number matches a blacklisted number or a contact sent to
 * voicemail, whatever the spacing, dashes, dots or country prefix, and blocked calls are listed
 * newest first. Another test swaps in providers that record every cursor they hand out, to check
 * that the helper closes each of them. Deleting by id reports whether any row went. Day labels are
 * checked in a fixed non-UTC zone, and tearDown restores the default zone afterwards.
 */
package com.htc.securitycenter.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.android.providers.CallLogProvider;
import com.android.providers.ContactsProvider;
import com.android.providers.SmsProvider;
import com.htc.securitycenter.Host;
import com.htc.securitycenter.harassment.CallLogEntry;
import com.htc.securitycenter.harassment.SmsEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CallSmsHelperTest {

    /**
     * TimeZone's default is global to the JVM, so it is saved here and restored after each test,
     * because the day-label test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;

    @Before
    public void setUp() {
        Host.registerHost();
        context = Host.app();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static List<String> numbers(List<CallLogEntry> calls) {
        List<String> numbers = new ArrayList<String>();
        for (CallLogEntry call : calls) {
            numbers.add(call.getNumber());
        }
        return numbers;
    }

    private static int id(android.net.Uri row) {
        // Row URIs end in the new row's id; the cast is there because the delete helpers take
        // Integer ids.
        return (int) ContentUris.parseId(row);
    }

    @Test
    public void blockedCallsMatchVoicemailContactsAndBlacklistWhateverTheFormatting() {
        Host.addCall("+1 555-0200", "a", 1000L, CallLog.Calls.INCOMING_TYPE);
        // With no contacts and no blacklist, no call matches, so nothing is blocked.
        assertEquals(0, CallSmsHelper.getBlockedCallLogs(context).size());

        // Numbers are written with spaces, dashes, dots and "+1" on purpose, so the matching has
        // to ignore formatting.
        Host.addPhone("555-0200", true);
        Host.addPhone("555 0300", false);
        Host.addBlackNumber("+15550400");
        Host.addCall("5550300", "contact, not to voicemail", 2000L, CallLog.Calls.INCOMING_TYPE);
        Host.addCall("555 0400", "blacklisted", 3000L, CallLog.Calls.MISSED_TYPE);
        Host.addCall("5550500", "unknown", 4000L, CallLog.Calls.INCOMING_TYPE);
        Host.addCall("555.0200", "voicemail", 5000L, CallLog.Calls.OUTGOING_TYPE);

        // Trace: 555.0200 (at 5000) matches the voicemail contact 555-0200; "555 0400" (at 3000)
        // matches the blacklisted +15550400; "+1 555-0200" (at 1000) was not blocked before, but
        // it now matches the new contact. 5550300 belongs to a contact that is not sent to
        // voicemail, and 5550500 is unknown, so both are left out. Newest first, and outgoing,
        // missed and incoming calls all count.
        assertEquals(Arrays.asList("555.0200", "555 0400", "+1 555-0200"),
                numbers(CallSmsHelper.getBlockedCallLogs(context)));
        assertEquals(3, CallSmsHelper.countBlockedCalls(context));
    }

    /**
     * Static, because Robolectric creates the provider instances itself; it holds every cursor
     * they returned, so the test can check later that each was closed.
     */
    private static final List<Cursor> HANDED_OUT = new ArrayList<Cursor>();

    public static class TrackedSms extends SmsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same cursor object is recorded and returned, so closing it in the helper shows
            // up here.
            HANDED_OUT.add(super.query(uri, projection, selection, args, order));
            return HANDED_OUT.get(HANDED_OUT.size() - 1);
        }
    }

    public static class TrackedCalls extends CallLogProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            HANDED_OUT.add(super.query(uri, projection, selection, args, order));
            return HANDED_OUT.get(HANDED_OUT.size() - 1);
        }
    }

    public static class TrackedContacts extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            HANDED_OUT.add(super.query(uri, projection, selection, args, order));
            return HANDED_OUT.get(HANDED_OUT.size() - 1);
        }
    }

    @Test
    public void closesTheCursorsOfEmptySources() {
        HANDED_OUT.clear();
        // Registered under the authorities the helper queries, so all of its reads go through
        // these recording subclasses.
        Robolectric.setupContentProvider(TrackedSms.class, "sms");
        Robolectric.setupContentProvider(TrackedCalls.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(TrackedContacts.class, ContactsContract.AUTHORITY);
        assertEquals(0, CallSmsHelper.getBlockedCallLogs(context).size());
        // A call from a number that matches nothing, so the second lookup has rows to read but
        // still blocks none.
        Host.addCall("5550100", null, 1000L, CallLog.Calls.INCOMING_TYPE);
        assertEquals(0, CallSmsHelper.getBlockedCallLogs(context).size());
        assertEquals(0, CallSmsHelper.getBlockedSmsList(context).size());

        // The three helper calls make six queries in all, and every cursor must be closed,
        // including those whose source was empty.
        assertEquals(6, HANDED_OUT.size());
        for (Cursor cursor : HANDED_OUT) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void deletesExactlyTheRowsOfTheGivenIds() {
        // The SMS ids come from insertion order; the middle message is the one that should survive
        // the delete.
        int sms1 = id(Host.addSms("1", "a", 1000L, 2));
        int sms2 = id(Host.addSms("2", "b", 2000L, 11));
        int sms3 = id(Host.addSms("3", "c", 3000L, 2));
        Host.addBlackNumber("5550100");
        int call1 = id(Host.addCall("5550100", null, 1000L, CallLog.Calls.INCOMING_TYPE));
        int call2 = id(Host.addCall("5550100", null, 2000L, CallLog.Calls.INCOMING_TYPE));
        int call3 = id(Host.addCall("5550100", null, 3000L, CallLog.Calls.INCOMING_TYPE));

        // The ids are passed out of order (3, then 1), so deletion must not depend on their order.
        assertTrue(CallSmsHelper.deleteSmsByIds(context, new ArrayList<Integer>(Arrays.asList(sms3, sms1))));
        List<SmsEntry> sms = CallSmsHelper.getBlockedSmsList(context);
        assertEquals(1, sms.size());
        assertEquals(sms2, sms.get(0).getId());
        // Asking again for an id that is already gone returns false, as does an empty list, so
        // true means at least one row was deleted.
        assertFalse(CallSmsHelper.deleteSmsByIds(context, new ArrayList<Integer>(Arrays.asList(sms1))));
        assertFalse(CallSmsHelper.deleteSmsByIds(context, new ArrayList<Integer>()));

        assertTrue(CallSmsHelper.deleteCallLogsByIds(context, new ArrayList<Integer>(Arrays.asList(call2))));
        // After deleting the middle call, the list reads call3 and then call1: newest first, with
        // no gap.
        assertEquals(Arrays.asList(call3, call1), Arrays.asList(
                CallSmsHelper.getBlockedCallLogs(context).get(0).getId(),
                CallSmsHelper.getBlockedCallLogs(context).get(1).getId()));
        assertFalse(CallSmsHelper.deleteCallLogsByIds(context, new ArrayList<Integer>(Arrays.asList(call2))));
        // A null id list is answered with false rather than an exception.
        assertFalse(CallSmsHelper.deleteCallLogsByIds(context, null));
    }

    @Test
    public void todayAndYesterdayFollowTheLocalDay() {
        // Nine hours off UTC: the local day starts at another instant than the UTC day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        // Local midnight of the current day in the zone set above, built from the current time.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(System.currentTimeMillis());
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        long minute = 60000L;
        long day = 24 * 60 * minute;
        // Both edges of today: 00:01, and 23:59 (today + day - minute).
        assertEquals("Today", CallSmsHelper.formatDateAndTime(context, today + minute)[0]);
        assertEquals("Today", CallSmsHelper.formatDateAndTime(context, today + day - minute)[0]);
        // Both edges of yesterday: 23:59 just before midnight, and 00:01 a full day earlier.
        assertEquals("Yesterday", CallSmsHelper.formatDateAndTime(context, today - minute)[0]);
        assertEquals("Yesterday", CallSmsHelper.formatDateAndTime(context, today - day + minute)[0]);
        // 23:59 two days back, the first instant that gets a weekday and date instead of a word;
        // index 1 always holds the clock time.
        long older = today - day - minute;
        assertEquals(android.text.format.DateFormat.format("EE, MMM d", older).toString(),
                CallSmsHelper.formatDateAndTime(context, older)[0]);
        assertEquals(android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(older)),
                CallSmsHelper.formatDateAndTime(context, older)[1]);
    }
}
