/*
 * Exercises the cache cleaner screen end to end under Robolectric. Cache sizes come from
 * PackageSizeShadow, and the screen is opened through the speed-up menu. The test then checks the
 * sorted rows, the summary line and the button count while rows are checked and unchecked. After
 * clearing, it waits for the worker thread and checks which package reached the package manager's
 * delete call.
 */
package com.htc.securitycenter.accelerator;

import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.install;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.open;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.openSpeedUp;
import static com.htc.securitycenter.accelerator.AcceleratorActivityTest.text;
import static com.htc.securitycenter.accelerator.TaskManagerMainActivityTest.joinThreads;
import static com.htc.securitycenter.accelerator.TaskManagerMainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageSizeShadow.class)
public class ClearCacheActivityTest {

    @Before
    public void setUp() {
        // The shadow keeps its sizes, cleared names and gate in static fields, so they are reset
        // here. Otherwise one test's data would carry into the next.
        Host.registerHost();
        PackageSizeShadow.clearAll();
    }

    /**
     * The timeout turns a thread that never finishes into a failure instead of a hang.
     */
    @Test(timeout = 120000)
    public void listsCachesBySizeAndClearsTheCheckedOnes() throws Exception {
        install("com.example.maps", "Maps", 4096, 1024);
        // Both sizes are zero, and the later assertions show that such an app gets no row.
        install("com.example.game", "Game", 0, 0);
        // 3L << 30 is 3,221,225,472 bytes, shown as 3.0GB. The shift must be on a long, because 3
        // << 30 overflows an int and turns negative.
        install("com.example.photos", "Photos", 3L << 30, 0);
        Activity activity = open(openSpeedUp(), R.id.layout_cachemanageritem, ClearCacheActivity.class);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<View> views = new ArrayList<View>();
        // Rows are sorted largest first. Maps totals 4096 + 1024 = 5120 bytes, shown as 5.0KB,
        // which is too small to move the 3.0GB total.
        assertEquals(Arrays.asList("Photos 3.0GB", "Maps 5.0KB"), rows(activity, views));
        assertEquals("2 apps with cached data, 3.0GB in total", text(activity, R.id.task_usage_info));
        TextView button = (TextView) activity.findViewById(R.id.stop_task_button);
        assertEquals("Clear cache (0)", button.getText().toString());
        assertFalse(button.isEnabled());

        // Rows toggle. Maps then Photos gives 2 checked, and clicking Photos again unchecks it,
        // leaving only Maps.
        views.get(1).performClick();
        views.get(0).performClick();
        assertEquals("Clear cache (2)", button.getText().toString());
        views.get(0).performClick();
        assertEquals("Clear cache (1)", button.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        // Clearing runs on a thread of class ClearCacheThread, so the assertions must wait for it.
        joinThreads("ClearCacheThread");
        assertEquals(Arrays.asList("com.example.maps"), PackageSizeShadow.CLEARED);
        // The shadow zeroes Maps' sizes on delete, so the reloaded list drops it.
        assertEquals(Arrays.asList("Photos 3.0GB"), rows(activity, views));
        assertEquals("1 apps with cached data, 3.0GB in total", text(activity, R.id.task_usage_info));
        assertEquals("Clear cache (0)", button.getText().toString());
        assertFalse(button.isEnabled());

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
