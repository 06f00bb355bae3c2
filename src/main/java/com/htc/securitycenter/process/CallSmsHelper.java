/*
 * Gathers blocked calls and messages from the system providers, deletes chosen rows, starts call
 * and message intents, and formats timestamps for display. Blocked calls are found by reading the
 * whole call log and matching each number against voicemail-routed contacts and a blacklist
 * provider. Blocked messages come from two filtered queries on the SMS provider. Counts are taken
 * by building these full lists and measuring them, and deletion works on row ids, the same _id
 * values stored in the built entries. Every method is static and keeps no state between calls.
 */
package com.htc.securitycenter.process;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.htc.securitycenter.R;
import com.htc.securitycenter.harassment.CallLogEntry;
import com.htc.securitycenter.harassment.SmsEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CallSmsHelper {
    private static final String logTag = CallSmsHelper.class.getSimpleName();

    /**
     * Formats the timestamp into a date string and a time string. Timestamps of today or
     * yesterday use their own date pattern.
     */
    public static String[] formatDateAndTime(Context context, long dateTimestamp) {
        // Index 0 holds the date text and index 1 the time text.
        String[] dateTime = new String[2];
        Date date = new Date(dateTimestamp);

        StringBuilder strFormatBuilder = new StringBuilder();

        // The short date pattern comes from the system setting; a null value falls back to a
        // pattern of weekday, short month name and day of month.
        String pattern = Settings.System.getString(context.getContentResolver(),
                "date_format_short");
        if (pattern == null) {
            Log.v(logTag, "We get empty date formate from date_format_short");
            strFormatBuilder.append("EE, MMM d");
        } else {
            strFormatBuilder.append(pattern);
        }

        // The today and yesterday windows are measured from local midnight of the current day,
        // the same zone the date is formatted in.
        Calendar calendar = Calendar.getInstance();
        // Zeroing the hour, minute, second and millisecond gives local midnight, the start of
        // today.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long oneDay = DateUtils.DAY_IN_MILLIS;
        long tmpToday = calendar.getTimeInMillis();
        // Midnight tonight, which is the end of the today window.
        long tmpTomorrow = oneDay + tmpToday;

        Log.d(logTag, "strFormatBuilder= " + strFormatBuilder);
        // Both bounds are exclusive, so a timestamp exactly at midnight today matches neither
        // branch and keeps the short pattern. The same happens for anything older than yesterday
        // or from tomorrow onward.
        if (((tmpToday - oneDay) < dateTimestamp) && (dateTimestamp < tmpToday)) {
            // Timestamp is yesterday
            strFormatBuilder.setLength(0);
            // With today's midnight at T, a timestamp two hours before T falls inside (T −
            // 86,400,000, T) and uses the yesterday pattern, which replaces the whole format.
            strFormatBuilder.append(context.getString(R.string.simple_date_format_yesterday));
        } else if ((tmpToday < dateTimestamp) && (dateTimestamp < tmpTomorrow)) {
            // Timestamp is today
            strFormatBuilder.setLength(0);
            strFormatBuilder.append(context.getString(R.string.simple_date_format_today));
        }

        // The date is formatted from the millisecond value with the chosen pattern, in the default
        // time zone.
        dateTime[0] = DateFormat.format(strFormatBuilder, dateTimestamp).toString();

        // The time follows the device's 12- or 24-hour preference.
        dateTime[1] = DateFormat.getTimeFormat(context).format(date);

        return dateTime;
    }

    public static int countBlockedSms(Context context) {
        // Loads every blocked message just to count them, so the cost grows with the size of the
        // message store.
        return getBlockedSmsList(context).size();
    }

    public static boolean deleteSmsByIds(Context context, ArrayList<Integer> smsIdList) {

        boolean isOk = false;

        // Null or empty input returns false without touching the provider.
        if (smsIdList != null && smsIdList.size() > 0) {
            Uri uri = Uri.parse("content://sms");
            StringBuilder smsIdListStr = new StringBuilder();
            try {
                for (int i = 0; i < smsIdList.size(); i++) {
                    smsIdListStr.append(smsIdList.get(i));
                    if (i != smsIdList.size() - 1) {
                        smsIdListStr.append(",");
                    }
                }

                // The ids are joined into one IN clause, e.g. [3, 5, 9] becomes "_id IN (3,5,9)",
                // so all rows go in a single delete.
                String selection = "_id IN (" + smsIdListStr + ")";

                int deleted = context.getContentResolver().delete(uri, selection, null);

                // Success means at least one row was removed, so matching only some of the ids
                // still counts as success.
                if (deleted <= 0) {
                    Log.e(logTag, "delete Sms fail");
                } else {
                    // delete ok
                    isOk = true;
                }
            } catch (Exception ex) {
                // Provider errors, such as a missing permission, are logged and reported as false.
                Log.e(logTag, "Delete sms happen exception: " + ex.toString());
            }
        }

        return isOk;
    }

    public static boolean deleteCallLogsByIds(Context context, ArrayList<Integer> callIdList) {

        boolean isOk = false;
        if (callIdList != null && callIdList.size() > 0) {
            try {
                StringBuilder callIdListStr = new StringBuilder();
                for (int i = 0; i < callIdList.size(); i++) {
                    callIdListStr.append(callIdList.get(i));
                    if (i != callIdList.size() - 1) {
                        callIdListStr.append(",");
                    }
                }

                // Uses the same joining as deleteSmsByIds, applied to the call log table.
                String selection = "_id IN (" + callIdListStr + ")";

                int deleted = context.getContentResolver().delete(
                        android.provider.CallLog.Calls.CONTENT_URI, selection, null);

                if (deleted <= 0) {
                    Log.e(logTag, "delete Phone fail");
                } else {
                    // delete ok
                    isOk = true;
                }
            } catch (Exception ex) {
                Log.e(logTag, "Delete phone happen exception: " + ex.toString());
            }
        }

        return isOk;
    }

    public static int countBlockedCalls(Context context) {
        // Counts by building the full blocked list, which queries the call log, contacts and
        // blacklist on every call.
        return getBlockedCallLogs(context).size();
    }

    public static void callNumber(Context context, String number) {
        if (number != null) {
            // ACTION_CALL dials straight away rather than opening the dialer, so the app needs the
            // call-phone permission for it to start.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            CommonUtils.startActivitySafely(context, intent);
        }
    }

    public static void sendSms(Context context, String number) {
        if (number != null) {
            // fromParts escapes the number into an sms: URI, and SENDTO opens a message composer
            // addressed to that number.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("sms", number, null));
            CommonUtils.startActivitySafely(context, smsIntent);
        }
    }

    /**
     * Get blocked call log entries from the call log list.
     * 
     * Collects the numbers of contacts sent to voicemail and the numbers of the blacklist, then
     * compares them with the call log one by one; every entry whose number matches is returned.
     */
    public static ArrayList<CallLogEntry> getBlockedCallLogs(Context context) {

        ArrayList<CallLogEntry> blockedCallLogList = new ArrayList<CallLogEntry>();

        ContentResolver contentResolver = context.getContentResolver();
        // A null selection reads the whole call log; the same variable is reused below for the
        // contacts filter.
        String selection = null;
        Cursor callLogCursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI,
                new String[] {
                        android.provider.CallLog.Calls._ID,
                        android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.DATE,
                        android.provider.CallLog.Calls.GEOCODED_LOCATION,
                        android.provider.CallLog.Calls.CACHED_NAME,
                        android.provider.CallLog.Calls.TYPE },
                selection, null, android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);

        // An empty or unavailable call log ends here with an empty list, and the contacts and
        // blacklist queries are skipped.
        if (callLogCursor != null && callLogCursor.moveToFirst()) {
            ArrayList<CallLogEntry> callLogList = new ArrayList<CallLogEntry>();
            // Extract the call log
            int idColumnIndex = callLogCursor.getColumnIndex(android.provider.CallLog.Calls._ID);
            int numberColumnIndex = callLogCursor
                    .getColumnIndex(android.provider.CallLog.Calls.NUMBER);
            int dateColumnIndex = callLogCursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
            int geocodedLocationColumnIndex = callLogCursor
                    .getColumnIndex(android.provider.CallLog.Calls.GEOCODED_LOCATION);
            int cachedNameColumnIndex = callLogCursor
                    .getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
            int typeColumnIndex = callLogCursor
                    .getColumnIndex(android.provider.CallLog.Calls.TYPE);

            // Every call log row is copied into memory before matching, in the provider's default
            // order, newest first.
            do {
                int callId = callLogCursor.getInt(idColumnIndex);
                String number = callLogCursor.getString(numberColumnIndex);
                long date = callLogCursor.getLong(dateColumnIndex);
                String geocodedLocation = callLogCursor.getString(geocodedLocationColumnIndex);
                String cachedName = callLogCursor.getString(cachedNameColumnIndex);
                int type = callLogCursor.getInt(typeColumnIndex);

                callLogList.add(new CallLogEntry(callId, number, date, geocodedLocation,
                        cachedName, type));
            } while (callLogCursor.moveToNext());

            // The cursor is no longer needed once its rows are copied, so it is released here
            // before the other two queries.
            callLogCursor.close();

            // Numbers from both sources go into one list; duplicates are kept and only cost extra
            // comparisons.
            ArrayList<String> blockNumberList = new ArrayList<String>();

            // query the contacts blocked call list
            selection = android.provider.ContactsContract.CommonDataKinds.Phone.SEND_TO_VOICEMAIL
                    + "= 1";

            Cursor contactsCursor = contentResolver.query(
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {
                            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER },
                    selection, null, null);

            if (contactsCursor != null && contactsCursor.moveToFirst()) {

                int contactsNumberColumnIndex = contactsCursor
                        .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER);

                do {
                    blockNumberList.add(contactsCursor.getString(contactsNumberColumnIndex));
                } while (contactsCursor.moveToNext());

                contactsCursor.close();
            } else if (contactsCursor != null) {
                contactsCursor.close();
            }

            // query call block number from blacklist
            Uri callBlacklistUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI,
                    "blacknumbers");

            // The blacklist sits under the contacts authority at the blacknumbers path and is read
            // through its "number" column. An unavailable provider gives a null cursor and adds
            // nothing.
            Cursor cursor = contentResolver.query(callBlacklistUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int numberIndex = cursor.getColumnIndex("number");
                do {
                    blockNumberList.add(cursor.getString(numberIndex));
                } while (cursor.moveToNext());

                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }

            if (blockNumberList != null && blockNumberList.size() != 0) {

                for (CallLogEntry callLogEntry : callLogList) {
                    for (String blockedNumber : blockNumberList) {
                        // PhoneNumberUtils.compare matches loosely, so formatting differences such
                        // as spaces, dashes or a country prefix can still match. The break adds
                        // each call log entry at most once, even when several blocked numbers
                        // match it.
                        if (PhoneNumberUtils.compare(blockedNumber, callLogEntry.getNumber())) {
                            blockedCallLogList.add(callLogEntry);
                            break;
                        }
                    }
                }
            }

        } else if (callLogCursor != null) { // end query call log cursor!=null
            callLogCursor.close();
        }

        return blockedCallLogList;
    }

    public static ArrayList<SmsEntry> getBlockedSmsList(Context context) {

        ContentResolver contentResolver = context.getContentResolver();

        ArrayList<SmsEntry> smsList = new ArrayList<SmsEntry>();

        Uri uri = Uri.parse("content://sms");
        // Two filters on the same provider, set through a category query parameter. A row is added
        // once for each query it appears in, and all results of the first query come before those
        // of the second.
        Uri[] uris = {
                uri.buildUpon().appendQueryParameter("category", "2").build(),
                uri.buildUpon().appendQueryParameter("category", "11").build()
        };

        for (Uri u : uris) {
            Cursor smsCursor = contentResolver.query(u, null, null, null,
                    android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);

            if (smsCursor != null && smsCursor.moveToFirst()) {
                // Extract the messages

                int idColumnIndex = smsCursor.getColumnIndex("_id");
                int addressColumnIndex = smsCursor.getColumnIndex("address");
                int bodyColumnIndex = smsCursor.getColumnIndex("body");
                int dateColumnIndex = smsCursor.getColumnIndex("date");
                // The block reason is read from a category column in each message row and stored
                // on the SmsEntry.
                int blockReasonIndex = smsCursor.getColumnIndex("htc_category");

                do {
                    int smsId = smsCursor.getInt(idColumnIndex);
                    String smsAddress = smsCursor.getString(addressColumnIndex);
                    String smsBody = smsCursor.getString(bodyColumnIndex);
                    long smsDate = smsCursor.getLong(dateColumnIndex);
                    int category = smsCursor.getInt(blockReasonIndex);

                    smsList.add(new SmsEntry(smsId, smsAddress, smsBody, smsDate, category));

                } while (smsCursor.moveToNext());
                smsCursor.close();
            } else if (smsCursor != null) {
                smsCursor.close();
            }
        }

        return smsList;
    }

}
