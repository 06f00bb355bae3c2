/*
 * Runs ProcessGroupScanner on real child processes of the test JVM, listed in Robolectric's
 * activity manager together with invented process names and importance reasons. Package info and
 * the process and package managers are set up first, and then the processes are started. The
 * result must name each package once: processes of the same package are merged, labels come from
 * installed packages or fall back to the package name, and the processes shown being dropped are
 * filtered out.
 */
package com.htc.securitycenter.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.htc.securitycenter.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;
import java.util.TreeMap;

/**
 * Runs against the real /proc of the test JVM: its children are the running apps, the JVM is
 * listed as their zygote (see RunningApps).
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessGroupScannerTest {
    /**
     * A new instance per test lists the JVM as zygote; tearDown kills the children it started.
     */
    private final RunningApps apps = new RunningApps();

    @After
    public void tearDown() throws Exception {
        apps.stop();
    }

    @Test
    public void groupsZygoteChildrenByPackageAndDropsTheFilteredOnes() throws Exception {
        // Installing a package gives the scanner a label to show; com.example.bound has no
        // installed package and is expected to show its package name instead.
        PackageInfo big = new PackageInfo();
        big.packageName = "com.example.big";
        big.applicationInfo = new ApplicationInfo();
        big.applicationInfo.packageName = big.packageName;
        big.applicationInfo.nonLocalizedLabel = "Big";
        shadowOf(Host.app().getPackageManager()).installPackage(big);
        // Static setters, so the helpers read Robolectric's managers, which RunningApps fills.
        ProcessUtils.setActivityManager((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE));
        AppInfoHelper.setPackageManager(Host.app().getPackageManager());

        apps.app("com.example.big", 0, 0);
        // A ":remote" process of the same package must merge with it into one group.
        apps.app("com.example.big:remote", 0, 0);
        apps.app("com.android.systemui", 0, 0);
        // Makes this pid the current process, so the app's own process is among those left out.
        ShadowProcess.setPid(apps.app("com.htc.securitycenter", 0, 0));
        // A real process that is started but never listed; it only serves as the pid that holds
        // the next app.
        int systemServer = apps.start("system_server");
        // Held as a provider by system_server; by the final assertion, this process and its ":bg"
        // sibling are both left out.
        apps.app("com.example.kept", ActivityManager.RunningAppProcessInfo.REASON_PROVIDER_IN_USE, systemServer);
        apps.app("com.example.kept:bg", 0, 0);
        apps.app("com.example.bound", ActivityManager.RunningAppProcessInfo.REASON_SERVICE_IN_USE, 0);
        // Listed with pid 1, which is not a child of the JVM.
        apps.add(1, "com.example.init", 0, 0);

        Map<String, String> labels = new TreeMap<String, String>();
        for (TaskInfo group : ProcessGroupScanner.collectProcessGroups()) {
            // put() returns null only on a first insertion, so any package reported twice fails
            // here.
            assertEquals(null, labels.put(group.getPackageName(), group.getLabel()));
        }
        assertEquals("{com.example.big=Big, com.example.bound=com.example.bound}", labels.toString());
    }
}
