/*
 * Helpers that start MainActivity from the package's launch intent, find its dashboard grids by
 * fragment tag and read each tile's title and summary as text. Dialogs are read from Robolectric's
 * shadow registry, which open() clears first, so dialog() and press() act on the newest screen.
 * Every controller that open() creates is kept in a static list until closeAll() destroys them.
 * Tests should call closeAll() when they finish with a screen, so that no activity outlives its
 * test.
 */
package com.htc.securitycenter.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the main screen as the launcher does, reads its tiles and closes what was opened. */
public final class MainScreen {

    /**
     * Static, so screens opened through any helper stay listed until closeAll() runs; the last
     * entry is always the newest screen.
     */
    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<ActivityController<MainActivity>>();

    private MainScreen() {
    }

    public static MainActivity open() throws Exception {
        // Clears the dialogs recorded before this screen, so the latest dialog afterwards can only
        // come from this launch.
        ShadowDialog.reset();
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // setup() takes the activity through create, start and resume, so any first-run dialog is
        // already shown when open() returns.
        OPENED.add(Robolectric.buildActivity(MainActivity.class, launch).setup());
        Host.settle();
        return OPENED.get(OPENED.size() - 1).get();
    }

    /** Opens the main screen and confirms the first-run dialog. */
    public static MainActivity openConfirmed() throws Exception {
        MainActivity activity = open();
        // dialog() returns null when nothing is showing, so this expects the first-run dialog to
        // be up after open().
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    /** Destroys every screen opened so far, as leaving it does. */
    public static void closeAll() throws Exception {
        for (ActivityController<MainActivity> controller : OPENED) {
            // Pause, stop, then destroy: the same order in which the system tears down a resumed
            // activity.
            controller.pause().stop().destroy();
        }
        // Emptied after the loop, so a second call does not destroy the same controllers twice.
        OPENED.clear();
        Host.settle();
    }

    /** The latest dialog when it is showing, else null. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; one that was dismissed yields null, and the
        // cast assumes the screen shows only AlertDialogs.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        Host.settle();
    }

    public static GridView grid(MainActivity activity, String tag) {
        // Each dashboard page is a fragment found by its tag, and each holds its own grid under
        // the same view id.
        return activity.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.dashboard_grid);
    }

    public static GridView securityGrid(MainActivity activity) {
        return grid(activity, "tab-pager-security");
    }

    /** "title: summary" of each tile on screen. */
    public static List<String> tiles(GridView grid) {
        List<String> tiles = new ArrayList<String>();
        // getChildCount counts only the child views that have been laid out, so tiles scrolled off
        // screen are not read.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.item_title);
            TextView content = grid.getChildAt(i).findViewById(R.id.item_content);
            // Line breaks in the summary become " | ", so every tile is one line, e.g. "Firewall:
            // a | b".
            tiles.add(title.getText() + ": " + content.getText().toString().replace("\n", " | "));
        }
        return tiles;
    }
}
