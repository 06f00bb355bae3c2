/*
 * Static helpers for the firewall tests. install adds packages to Robolectric's package manager,
 * and addRule and rule write and read firewall rows through the content provider. startMain, tile
 * and openFirewall reach the firewall screen through the dashboard tile; page and list then find
 * each pager page's views. rows and describe flatten a view tree into text, so tests can compare
 * whole lists as one string.
 */
package com.htc.securitycenter.firewall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.main.MainActivity;
import com.htc.securitycenter.provider.FireWallProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Apps, firewall rows, the main screen and the firewall screen for the tests. */
public final class FirewallHost {

    /**
     * The order matters. Index 0 is uid, which addRule sets on its own, so its values map to index
     * 1 and up; rule reads every column by position.
     */
    private static final String[] COLUMNS = { "uid", "pref_wifi", "pref_mobile", "interface_wifi",
            "interface_mobile_1", "interface_mobile_2" };

    private FirewallHost() {
    }

    public static void install(String pkg, String label, int uid, boolean internet, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always set; FLAG_SYSTEM is added only for system apps.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        if (internet) {
            // The two arrays are parallel, so the permission's flag at the same index marks it
            // granted. Without internet both arrays stay null.
            info.requestedPermissions = new String[] { "android.permission.INTERNET" };
            info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
        }
        shadowOf(Host.app().getPackageManager()).installPackage(info);
    }

    /** v: pref_wifi, pref_mobile, interface_wifi, interface_mobile_1, interface_mobile_2. */
    public static void addRule(String pkg, int uid, int... v) {
        ContentValues values = new ContentValues();
        values.put("packagename", pkg);
        values.put("uid", uid);
        // v[i] goes to COLUMNS[i + 1]. More than five values runs past the array and throws; fewer
        // leaves the rest to the provider.
        for (int i = 0; i < v.length; i++) {
            values.put(COLUMNS[i + 1], v[i]);
        }
        Host.app().getContentResolver().insert(FireWallProvider.FIREWALL_URI, values);
    }

    /** The row as "uid wifi mobile / iw im1 im2", or null when there is none. */
    public static String rule(String pkg) {
        // The package name is appended to the table URI to select its row.
        Cursor c = Host.app().getContentResolver().query(Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, pkg),
                COLUMNS, null, null, null);
        String row = null;
        // An empty cursor leaves row null.
        if (c.moveToFirst()) {
            row = c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " / " + c.getInt(3) + " " + c.getInt(4)
                    + " " + c.getInt(5);
        }
        c.close();
        return row;
    }

    /** The main screen, its first-run question answered earlier. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        Host.registerHost();
        // commit writes synchronously, so the first-run question is already answered when
        // MainActivity starts.
        Host.app().getSharedPreferences("SecurityCenterPreferences", Context.MODE_PRIVATE).edit().putBoolean("NoMoreConfirm", true)
                .commit();
        // setup runs the activity through create, start and resume before settling.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        return main;
    }

    public static TextView tile(Activity main, int titleRes) {
        GridView grid = (GridView) main.findViewById(R.id.dashboard_grid);
        // Tiles are matched by their title text at child 1, and the value text at child 2 is
        // returned. Only laid-out children are searched, and null means no match.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) grid.getChildAt(i);
            if (((TextView) item.getChildAt(1)).getText().toString().equals(main.getString(titleRes))) {
                return (TextView) item.getChildAt(2);
            }
        }
        return null;
    }

    public static ActivityController<FirewallActivity> openFirewall(Activity main) throws Exception {
        // The value text's parent is the grid item itself, so its index in the grid is the click
        // position.
        View tile = (View) tile(main, R.string.item_firewall).getParent();
        GridView grid = (GridView) main.findViewById(R.id.dashboard_grid);
        grid.performItemClick(tile, grid.indexOfChild(tile), 0);
        // The activity is built from the intent the tile click started, so it gets that intent's
        // extras.
        ActivityController<FirewallActivity> firewall = Robolectric.buildActivity(FirewallActivity.class,
                shadowOf(Host.app()).getNextStartedActivity()).setup();
        Host.settle();
        return firewall;
    }

    public static View page(Activity firewall, int index) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages.
        return firewall.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    public static ListView list(Activity firewall, int index) {
        return (ListView) page(firewall, index).findViewById(R.id.list_view);
    }

    /** Each shown child as its texts and switches (1 on, 0 off), e.g. "label mobile wifi". */
    public static String rows(ViewGroup list) {
        String out = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is trimmed, e.g. "Sys" + " 1" gives "Sys 1", and children are joined with
            // ", ".
            out += (i == 0 ? "" : ", ") + describe(list.getChildAt(i)).trim();
        }
        return out;
    }

    private static String describe(View view) {
        // Switch is a TextView subclass, so this check must come first, or switches would yield
        // their text.
        if (view instanceof Switch) {
            return ((Switch) view).isChecked() ? " 1" : " 0";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String out = "";
        // The instanceof test in the loop condition makes any other view contribute an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += describe(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }
}
