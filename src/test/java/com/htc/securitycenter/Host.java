/*
 * Prepares the Robolectric environment. registerHost registers the test SMS, call-log and contacts
 * providers and sets memory and battery, the add methods insert rows through the app's content
 * resolver, the install methods add packages and a bindable security service, and settle drains
 * queued work. Callers register first, then add rows and install packages, then start activities,
 * and call settle after each step that queues background tasks.
 */
package com.htc.securitycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.android.providers.CallLogProvider;
import com.android.providers.ContactsProvider;
import com.android.providers.SmsProvider;
import com.tencent.qqpimsecureforhtc.HTCServerStandIn;
import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;

/**
 * Does the host's part for the start and the tests: registers the stand-ins from stubs/ with
 * Robolectric, puts rows into them, and lets background work and the main looper finish.
 */
public final class Host {

    public static final String SECURITY_PACKAGE = "com.tencent.qqpimsecureforhtc";
    /**
     * Served by SmsProvider, which registerHost registers under the same "sms" authority.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms");
    /**
     * Sits under the contacts authority, so inserts reach ContactsProvider once registerHost has
     * registered it.
     */
    public static final Uri BLACKNUMBERS_URI = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "blacknumbers");

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the SMS, call-log and contacts providers and gives the device its memory (4 GB,
     * 1 GB of it free) and battery level (80).
     */
    public static void registerHost() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4294967296 bytes and 1L << 30 is 1073741824, so a quarter of the memory is
        // free.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Sticky, so a receiver that registers later for ACTION_BATTERY_CHANGED still gets this
        // intent and reads level 80.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
    }

    /**
     * Installs a package; FLAG_INSTALLED marks it installed for this user.
     */
    public static PackageInfo installPackage(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_INSTALLED is ORed in, so passing 0 still gives an installed package and the
        // caller's other bits are kept.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        shadowOf(app().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Installs the security service's package and binds its intent to a stand-in holding info.
     */
    public static HTCServerStandIn installSecurityService(FunctionInfo info) {
        installPackage(SECURITY_PACKAGE, 0);
        HTCServerStandIn server = new HTCServerStandIn(info);
        // The action and package match what UpdateService binds with, so its bindService reaches
        // the returned server object.
        Intent intent = new Intent("com.tencent.qqpimsecureforhtc.aidl.HTCServer").setPackage(SECURITY_PACKAGE);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(SECURITY_PACKAGE, SECURITY_PACKAGE + ".HTCService"), server);
        return server;
    }

    public static Uri addSms(String address, String body, long date, int category) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("htc_category", category);
        return app().getContentResolver().insert(SMS_URI, values);
    }

    public static Uri addCall(String number, String name, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        return app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    public static void addPhone(String number, boolean sendToVoicemail) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // Stored as 1 or 0, the integer form the contacts column takes.
        values.put(ContactsContract.CommonDataKinds.Phone.SEND_TO_VOICEMAIL, sendToVoicemail ? 1 : 0);
        app().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    public static void addBlackNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        app().getContentResolver().insert(BLACKNUMBERS_URI, values);
    }

    /**
     * Waits for the queued AsyncTasks and the other loopers, then runs the main looper, until
     * nothing new was started.
     */
    public static void settle() throws Exception {
        // Ten rounds, because each round lets one more link of a chain finish when a task's
        // onPostExecute queues another task.
        for (int i = 0; i < 10; i++) {
            FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
                @Override
                public void run() {
                }
            }, null);
            // SERIAL_EXECUTOR runs tasks one after another, so the marker finishes only after
            // every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Other loopers that are still alive are idled too, so their posted work runs;
                // loopers on dead threads are skipped.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            // The main looper goes last, so this round's onPostExecute calls and broadcasts run
            // before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
