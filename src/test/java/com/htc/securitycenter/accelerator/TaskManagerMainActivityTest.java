/*
 * Tests the running-apps screen: processes are grouped by package into rows, checked groups are
 * force-stopped on a worker thread, and the list and summary reload afterwards. It also provides
 * rows and joinThreads, which ClearCacheActivityTest reuses. A fresh RunningApps supplies the fake
 * processes for each test and is stopped afterwards.
 */
package com.htc.securitycenter.accelerator;

import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.install;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.open;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.openSpeedUp;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.RunningApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageSizeShadow.class)
public class TaskManagerMainActivityTest {
    /**
     * Fake running processes, created anew in setUp for each test.
     */
    private RunningApps apps;

    @Before
    public void setUp() {
        Host.registerHost();
        // The same shadow is configured here, so its static state is reset too.
        PackageSizeShadow.clearAll();
        apps = new RunningApps();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test fails, so the fake processes never carry into the next test.
        apps.stop();
    }

    /** The list's rows as "label memory", each bound by the adapter. */
    static List<String> rows(Activity activity, List<View> views) {
        ListView list = (ListView) activity.findViewById(R.id.task_list);
        List<String> rows = new ArrayList<String>();
        // The caller's list is refilled so that views.get(i) is the row at position i.
        views.clear();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build and bind a new row on every call, rather
            // than reuse a shown one.
            View row = list.getAdapter().getView(i, null, list);
            views.add(row);
            // The texts are joined with one space, giving e.g. "Game 0.0KB".
            rows.add(((TextView) row.findViewById(R.id.task_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.task_memory)).getText());
        }
        return rows;
    }

    /**
     * Waits for every live thread whose class, not thread name, has this simple name. Threads that
     * already ended are not in getAllStackTraces, so if none is running the method returns at
     * once.
     */
    static void joinThreads(String simpleName) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals(simpleName)) {
                thread.join();
            }
        }
    }

    @Test
    public void listsRunningGroupsAndStopsTheCheckedOnes() throws Exception {
        install("com.example.game", "Game", 0, 0);
        install("com.example.chat", "Chat", 0, 0);
        // game and game:remote belong to one package, and the assertions show they collapse into a
        // single Game row.
        apps.app("com.example.game", 0, 0);
        apps.app("com.example.game:remote", 0, 0);
        apps.app("com.example.chat", 0, 0);
        Activity activity = open(openSpeedUp(), R.id.layout_taskmanageritem, TaskManagerMainActivity.class);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<View> views = new ArrayList<View>();
        List<String> rows = rows(activity, views);
        // Compared as sets because the order of the two rows is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("Game 0.0KB", "Chat 0.0KB")), new HashSet<String>(rows));
        assertEquals("2 apps running, 1.0GB memory free", text(activity, R.id.task_usage_info));
        View button = activity.findViewById(R.id.stop_task_button);
        assertEquals("Stop apps (0)", ((TextView) button).getText().toString());
        assertFalse(button.isEnabled());

        // The index is looked up because the row order is not fixed.
        views.get(rows.indexOf("Chat 0.0KB")).performClick();
        assertEquals("Stop apps (1)", ((TextView) button).getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        // Force-stopping runs on a ForceStopThread, so the checks must wait for it.
        joinThreads("ForceStopThread");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.chat"));
        // Only the checked group is stopped; the unchecked one stays untouched.
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.game"));
        assertEquals(Arrays.asList("Game 0.0KB"), rows(activity, views));
        assertEquals("1 apps running, 1.0GB memory free", text(activity, R.id.task_usage_info));
        assertEquals("Stop apps (0)", ((TextView) button).getText().toString());
        assertFalse(button.isEnabled());

        // The back button finishes the activity.
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
