/*
 * Starts real shell children of the test JVM and lists them in Robolectric's ActivityManager, with
 * the JVM itself listed first under the name "zygote". start() blocks until the child has set its
 * /proc entries, and app() and add() record the process info. Every add() hands the whole list to
 * the shadow again. stop() must run after each test to end the children.
 */
package com.htc.securitycenter.process;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's running processes: real children of the test JVM (so /proc has them), listed in
 * Robolectric's activity manager. The JVM itself is listed as "zygote", their ancestor.
 */
public final class RunningApps {
    /**
     * The started processes, kept so stop() can end each one.
     */
    private final List<Process> children = new ArrayList<Process>();
    /**
     * Accumulates every entry, because setProcesses replaces the listed processes instead of
     * adding to them.
     */
    private final List<RunningAppProcessInfo> infos = new ArrayList<RunningAppProcessInfo>();

    public RunningApps() {
        // The JVM's own pid, so the children started later have the listed zygote as their parent.
        add((int) ProcessHandle.current().pid(), "zygote", 0, 0);
    }

    /** Starts a child whose /proc stat name is comm and whose oom_adj is 0 to 15; returns its pid. */
    public int start(String comm) throws IOException {
        // The shell sets its own oom_score_adj and its comm (comm arrives as $0), prints "ready",
        // then blocks on read so that it stays alive until it is destroyed; stderr is dropped.
        Process p = new ProcessBuilder("sh", "-c",
                "echo 0 > /proc/$$/oom_score_adj; printf %s \"$0\" > /proc/$$/comm; echo ready; read x", comm)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        children.add(p);
        // Waits for "ready", so the /proc writes have finished before the pid is handed out.
        new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        return (int) p.pid();
    }

    /** Starts a child and lists it as processName of uid 10000 + pid. */
    public int app(String processName, int reasonCode, int reasonPid) throws IOException {
        // Every app child has the comm "app"; the process name only appears in the listed entry.
        int pid = start("app");
        add(pid, processName, reasonCode, reasonPid);
        return pid;
    }

    public void add(int pid, String processName, int reasonCode, int reasonPid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(processName, pid, new String[] {processName});
        // A uid derived from the pid, e.g. pid 4321 gives 14321, so no two listed processes share
        // a uid.
        info.uid = 10000 + pid;
        info.importanceReasonCode = reasonCode;
        info.importanceReasonPid = reasonPid;
        infos.add(info);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Hands over the whole list, including the zygote entry from the constructor.
        shadowOf(am).setProcesses(infos);
    }

    public void stop() throws InterruptedException {
        for (Process p : children) {
            p.destroy();
            // Waits after destroying each child, so that none is still running when the next test
            // starts.
            p.waitFor();
        }
    }
}
