/*
 * Tests the speed-up screen. Two end-to-end runs go from the main screen through the speed button,
 * with installed packages, running processes and cache sizes from PackageSizeShadow, and a third
 * test drives ProgressHandler directly with hand-built messages to pin the progress values and
 * list rows. setUp gives each test a fresh Host, cleared shadow sizes and a new RunningApps, and
 * tearDown releases the gate and stops RunningApps. The helpers build activities, read text and
 * list rows, and move the main looper's clock forward.
 */
package com.htc.securitycenter.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.R;
import com.htc.securitycenter.main.MainActivity;
import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.RunningApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageSizeShadow.class)
public class AcceleratorActivityTest {
    private RunningApps apps;

    @Before
    public void setUp() {
        Host.registerHost();
        // Called before each test so sizes and clears from an earlier test do not carry over.
        PackageSizeShadow.clearAll();
        apps = new RunningApps();
    }

    @After
    public void tearDown() throws Exception {
        // Counting the latch down releases anything still waiting on the gate, for example after
        // an assertion failed mid-run, before apps.stop is called.
        PackageSizeShadow.gate.countDown();
        apps.stop();
    }

    /**
     * Registers an installed package with a plain label and gives it internal and external cache
     * sizes in bytes; the two are added in the clear-cache total, so 4096 and 1024 show as 5.0KB.
     */
    static void install(String packageName, String label, long cache, long externalCache) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        PackageSizeShadow.setCache(packageName, cache, externalCache);
    }

    /** Opens the speed-up screen from the main screen's accelerator button. */
    static AcceleratorActivity openSpeedUp() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_accelerator).performClick();
        // The click only records the intent and Robolectric does not start the activity, so the
        // test builds it from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        AcceleratorActivity activity = Robolectric.buildActivity(AcceleratorActivity.class, next).setup().get();
        Host.settle();
        return activity;
    }

    static <T extends Activity> T open(Activity from, int rowId, Class<T> type) throws Exception {
        from.findViewById(rowId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early when the row opens some other screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        Host.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rows(AcceleratorActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter instead of read from the screen, so rows
            // outside the visible area are included.
            View row = list.getAdapter().getView(i, null, list);
            TextView label = (TextView) row.findViewById(R.id.itemtext);
            // Header rows have no itemtext child and are plain TextViews, so either form yields
            // the row's text.
            rows.add((label != null ? label : (TextView) row).getText().toString());
        }
        return rows;
    }

    static void animate() {
        // Moves the main looper's clock two seconds ahead so animation steps and delayed messages
        // that were posted get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void speedUpStopsTasksAndClearsCaches() throws Exception {
        install("com.example.game", "Game", 0, 0);
        install("com.example.photos", "Photos", 4096, 1024);
        // Two processes of the same package, one with a :remote suffix, are expected to give a
        // single Game row.
        apps.app("com.example.game", 0, 0);
        apps.app("com.example.game:remote", 0, 0);
        AcceleratorActivity activity = openSpeedUp();
        // 75% and 25% agree with Host's memory: 1 GB free of 4 GB.
        assertEquals("75%", text(activity, R.id.text_internalstorage));
        assertEquals("25%", text(activity, R.id.text_storageleft));
        // CPU load varies between runs, so only the shape of the text is checked.
        assertTrue(text(activity, R.id.text_cpu).matches("\\d+%"));

        activity.findViewById(R.id.btn_speed).performClick();
        animate();
        // join waits for the worker thread to end, and settle then runs what it posted.
        activity.progressThread.join();
        Host.settle();

        assertEquals(99, activity.progressBar.getProgress());
        // Photos is installed but not running, so it shows only under cache; Game has no cache, so
        // it shows only under stop apps.
        assertEquals(Arrays.asList("Stop apps (1)", "Game", "Clear cache (1)", "Photos"), rows(activity));
        assertEquals("0.0KB", text(activity, R.id.text_stoptasksize));
        // 4096 + 1024 bytes is 5120 bytes, shown as 5.0KB.
        assertEquals("5.0KB", text(activity, R.id.text_clearcachesize));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        // Only the package with a nonzero cache is cleared; Game, with 0 and 0, is left out.
        assertEquals(Arrays.asList("com.example.photos"), PackageSizeShadow.CLEARED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_speedupbutton03).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_hinttextafter).getVisibility());

        activity.findViewById(R.id.btn_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheRunAndBringsTheStartPanelBack() throws Exception {
        install("com.example.photos", "Photos", 4096, 0);
        apps.app("com.example.game", 0, 0);
        // A latch with one count replaces the gate and is counted down only after cancel is
        // clicked, so the run is still in progress when the user cancels.
        PackageSizeShadow.gate = new CountDownLatch(1);
        AcceleratorActivity activity = openSpeedUp();
        activity.findViewById(R.id.btn_speed).performClick();
        animate();
        // While the run is held, the running panel has replaced the start panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_speedupbutton02).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speedupbutton01).getVisibility());

        activity.findViewById(R.id.btn_cancel).performClick();
        // Released only after cancel, so the cancel lands before the run can go on.
        PackageSizeShadow.gate.countDown();
        animate();
        activity.progressThread.join();
        Host.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_speedupbutton01).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speedupbutton02).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speedupbutton03).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_listview).getVisibility());
        // Nothing was cleared, although Photos has 4096 bytes of cache, because the run was
        // cancelled first.
        assertEquals(0, PackageSizeShadow.CLEARED.size());
        // The start controls must be clickable again so another run can begin.
        assertTrue(activity.findViewById(R.id.btn_speed).isClickable());
        assertTrue(activity.findViewById(R.id.layout_taskmanageritem).isClickable());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the message that opens a run, carrying how many tasks and cache packages follow; the
     * progress values the test expects depend on these counts.
     */
    static Message start(int tasks, int packages) {
        Message m = Message.obtain(null, 1002);
        m.getData().putInt("TaskCount", tasks);
        m.getData().putInt("ClearCacheCount", packages);
        return m;
    }

    /**
     * The size is in kilobytes, TaskInfo's default unit, so 1536 and 512 add up to 2048 KB, shown
     * as 2.0MB.
     */
    static Message task(String label, long sizeKb) {
        TaskInfo info = new TaskInfo();
        info.setLabel(label);
        info.setSize(sizeKb);
        return Message.obtain(null, 1000, info);
    }

    /**
     * The size is in bytes: 2048 plus 1 << 20 (1048576) is 1050624 bytes, shown as 1.0MB.
     */
    static Message cache(String packageName, long bytes) {
        Message m = Message.obtain(null, 1001);
        m.getData().putString("PackageName", packageName);
        m.getData().putLong("CacheSize", bytes);
        return m;
    }

    @Test
    public void progressRunsFrom5To99AndAnEmptySectionHasNoRows() {
        install("com.example.photos", "Photos", 0, 0);
        install("com.example.maps", "Maps", 0, 0);
        // These counters are static and last across activities in one JVM, so they are zeroed
        // before the handler is driven by hand.
        AcceleratorActivity.processedCount = 0;
        AcceleratorActivity.clearedCount = 0;
        // Built directly and not from the main screen, since the handler below is fed by hand.
        AcceleratorActivity activity = Robolectric.buildActivity(AcceleratorActivity.class).setup().get();
        ProgressHandler handler = new ProgressHandler(activity);
        int[] progress = new int[4];
        handler.handleMessage(start(2, 1));
        progress[0] = activity.progressBar.getProgress();
        handler.handleMessage(task("Game", 1536));
        progress[1] = activity.progressBar.getProgress();
        handler.handleMessage(task("Chess", 512));
        progress[2] = activity.progressBar.getProgress();
        // A package that is not installed and has 0 bytes still counts as a finished item for the
        // bar, but adds no clear-cache row.
        handler.handleMessage(cache("com.example.none", 0));
        progress[3] = activity.progressBar.getProgress();
        // The values fit 5 + 94 × done / total with integer division: with 3 items that gives 5 +
        // 31 = 36, 5 + 62 = 67 and 5 + 94 = 99.
        assertEquals("[5, 36, 67, 99]", Arrays.toString(progress));
        assertEquals(Arrays.asList("Stop apps (2)", "Game", "Chess"), rows(activity));
        assertEquals("2.0MB", text(activity, R.id.text_stoptasksize));

        activity = Robolectric.buildActivity(AcceleratorActivity.class).setup().get();
        handler = new ProgressHandler(activity);
        handler.handleMessage(start(0, 2));
        handler.handleMessage(cache("com.example.photos", 2048));
        // With 2 items each step is 94 / 2 = 47, so the bar reads 5 + 47 = 52 here and 99 after
        // the second message.
        assertEquals(52, activity.progressBar.getProgress());
        handler.handleMessage(cache("com.example.maps", 1 << 20));
        assertEquals(99, activity.progressBar.getProgress());
        assertEquals(Arrays.asList("Clear cache (2)", "Photos", "Maps"), rows(activity));
        assertEquals("1.0MB", text(activity, R.id.text_clearcachesize));
    }
}
