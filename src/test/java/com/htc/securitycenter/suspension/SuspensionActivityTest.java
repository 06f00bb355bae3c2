/*
 * Drives SuspensionActivity over packages installed into Robolectric's package manager, each with
 * a given mode for one app-op. It checks which apps are listed, each row's switch, the master
 * switch and the modes the activity writes back. install sets up a package, open builds and
 * settles the activity, and list lays out the ListView so its rows exist. tap and performClick act
 * as the user, and allowed reads the mode back; after outside changes the tests pause and resume
 * the activity to reload it.
 */
package com.htc.securitycenter.suspension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.dashboard.SuspensionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SuspensionActivityTest {

    /**
     * The app-op each row shows and sets, read back through allowed.
     */
    private static final int OP = 24;
    /**
     * Each install takes the next uid, so every package gets its own.
     */
    private int nextUid = 10100;

    private AppOpsManager ops() {
        return (AppOpsManager) Host.app().getSystemService(Context.APP_OPS_SERVICE);
    }

    private int install(String pkg, String label, boolean alertWindow, int flags, int mode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = nextUid++;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        // Only packages requesting SYSTEM_ALERT_WINDOW are listed; the Calculator case shows that
        // one without it is left out.
        if (alertWindow) {
            info.requestedPermissions = new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW};
        }
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        // Sets the op for this uid and package, so the activity starts from the given mode.
        ops().setMode(OP, info.applicationInfo.uid, pkg, mode);
        return info.applicationInfo.uid;
    }

    private ActivityController<SuspensionActivity> open() throws Exception {
        ActivityController<SuspensionActivity> c = Robolectric.buildActivity(SuspensionActivity.class).setup();
        Host.settle();
        return c;
    }

    private static ListView list(SuspensionActivity a) {
        ListView list = a.findViewById(R.id.list_view);
        // A ListView makes no child views until it is measured and laid out; without this,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(ListView list, int i) {
        // Children are numbered from the first visible position, not from the start of the
        // adapter.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.suspension_name)).getText().toString();
    }

    private static boolean on(View row) {
        return ((Switch) row.findViewById(R.id.suspension_switch)).isChecked();
    }

    private void tap(ListView list, int i) throws Exception {
        list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
        // Runs the pending work before the caller reads the result.
        Host.settle();
    }

    private boolean allowed(int uid, String pkg) {
        // MODE_IGNORED, which marks denied apps here, counts as not allowed.
        return ops().checkOpNoThrow(OP, uid, pkg) == AppOpsManager.MODE_ALLOWED;
    }

    @Test
    public void listsAppsAndTogglesTheirFloatingWindows() throws Exception {
        new SuspensionItem(Host.app()).launch();
        Intent tile = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SuspensionActivity.class.getName(), tile.getComponent().getClassName());

        install("com.example.calc", "Calculator", false, 0, AppOpsManager.MODE_ALLOWED);
        ActivityController<SuspensionActivity> c = open();
        SuspensionActivity a = c.get();
        TextView empty = a.findViewById(R.id.empty_view);
        View top = a.findViewById(R.id.suspension_topitem);
        // Calculator requests no alert-window permission, so nothing is listed: the empty view
        // shows emptydata and the top item is hidden.
        assertEquals(0, list(a).getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.emptydata), empty.getText().toString());
        assertEquals(View.GONE, top.getVisibility());

        int notes = install("com.example.notes", "Notes", true, 0, AppOpsManager.MODE_IGNORED);
        int chat = install("com.example.chat", "Chat", true, 0, AppOpsManager.MODE_ALLOWED);
        install("com.android.systemui", "System UI", true, ApplicationInfo.FLAG_SYSTEM, AppOpsManager.MODE_ALLOWED);
        // The tests rely on the activity reading packages again on resume to see the new ones.
        c.pause().resume();
        Host.settle();

        ListView list = list(a);
        // System UI is left out, which leaves Chat and Notes.
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Chat", name(row(list, 0)));
        assertEquals("Notes", name(row(list, 1)));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.suspension_icon)).getDrawable());
        assertTrue(on(row(list, 0)));
        assertFalse(on(row(list, 1)));
        Switch master = a.findViewById(R.id.suspension_htcswitch);
        // Notes is denied, so the master switch is off.
        assertFalse(master.isChecked());

        // Tapping the denied Notes row allows it. With no row denied, the master turns on.
        tap(list, 1);
        assertTrue(allowed(notes, "com.example.notes"));
        assertTrue(on(row(list(a), 1)));
        assertTrue(master.isChecked());

        // With the master on, the top item denies the op for every listed app and turns all the
        // switches off.
        top.performClick();
        Host.settle();
        list = list(a);
        assertFalse(master.isChecked());
        assertFalse(allowed(chat, "com.example.chat"));
        assertFalse(allowed(notes, "com.example.notes"));
        assertFalse(on(row(list, 0)));
        assertFalse(on(row(list, 1)));

        // Pressed again with the master off, it allows every app.
        top.performClick();
        Host.settle();
        assertTrue(master.isChecked());
        assertTrue(allowed(chat, "com.example.chat"));
        assertTrue(allowed(notes, "com.example.notes"));
        assertTrue(on(row(list(a), 0)));
    }

    @Test
    public void masterSwitchIsOnOnlyWhileNoRowIsDenied() throws Exception {
        // The rows are A, B, C in that order: A is allowed, and B and C are denied.
        int a = install("com.example.a", "A", true, 0, AppOpsManager.MODE_ALLOWED);
        int b = install("com.example.b", "B", true, 0, AppOpsManager.MODE_IGNORED);
        int c = install("com.example.c", "C", true, 0, AppOpsManager.MODE_IGNORED);
        ActivityController<SuspensionActivity> ctl = open();
        SuspensionActivity act = ctl.get();
        Switch master = act.findViewById(R.id.suspension_htcswitch);
        assertFalse(master.isChecked());

        tap(list(act), 1);
        // C is still denied.
        assertFalse(master.isChecked());
        tap(list(act), 2);
        assertTrue(master.isChecked());

        // All rows are on, so the top item denies all three. Tapping A then allows only A, so B
        // and C keep the master off.
        act.findViewById(R.id.suspension_topitem).performClick();
        tap(list(act), 0);
        assertTrue(allowed(a, "com.example.a"));
        assertFalse(master.isChecked());

        // Allowed elsewhere while away: the rows are counted anew on return.
        ops().setMode(OP, b, "com.example.b", AppOpsManager.MODE_ALLOWED);
        ops().setMode(OP, c, "com.example.c", AppOpsManager.MODE_ALLOWED);
        ctl.pause().resume();
        Host.settle();
        // B and C are now allowed, so after the reload no row is denied.
        assertTrue(master.isChecked());
    }
}
