/*
 * Builds a per-package list of running app processes with their summed memory. It reads every
 * process id and joins each pid's stat, command line and oom value with the running-process map.
 * It then marks processes whose ancestor chain reaches a zygote process and drops entries through
 * a chain of filters. The remaining entries get their pss from one batch call and are grouped by
 * package in the order first met. Each group becomes a TaskInfo holding the first entry's uid,
 * label and package, the summed pss and the package icon.
 */
package com.htc.securitycenter.process;

import android.os.Process;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessGroupScanner {

    /**
     * Matched against each entry's package name, not its raw process name. That package name is
     * the stripped process name, or the command line when the pid has no running-process record.
     */
    private static List<String> systemProcessNames = new ArrayList<String>();

    /**
     * Process names that are always left out of the result.
     */
    static {
        systemProcessNames.add("android");
        systemProcessNames.add("android.process.acore");
        systemProcessNames.add("android.process.media");
        systemProcessNames.add("com.android.defcontainer");
        systemProcessNames.add("com.android.htcdialer");
        systemProcessNames.add("com.android.internal.statusbar");
        systemProcessNames.add("com.android.launcher");
        systemProcessNames.add("com.android.launcher2");
        systemProcessNames.add("com.android.packageinstaller");
        systemProcessNames.add("com.android.phone");
        systemProcessNames.add("com.android.providers.media");
        systemProcessNames.add("com.android.settings");
        systemProcessNames.add("com.android.smith");
        systemProcessNames.add("com.android.systemui");
        systemProcessNames.add("com.google.android.gsf");
        systemProcessNames.add("com.google.android.gsf.login");
        systemProcessNames.add("com.google.process.gapps");
        systemProcessNames.add("com.htc.android.htcime");
        systemProcessNames.add("com.htc.android.mail");
        systemProcessNames.add("com.htc.android.worldclock");
        systemProcessNames.add("com.htc.CustomizationSetup");
        systemProcessNames.add("com.htc.flexnet");
        systemProcessNames.add("com.htc.fmservice");
        systemProcessNames.add("com.htc.HtcLinkifyDispatcher");
        systemProcessNames.add("com.htc.htclocationservice");
        systemProcessNames.add("com.htc.htcMessageUploader");
        systemProcessNames.add("com.htc.idlescreen.base");
        systemProcessNames.add("com.htc.launcher");
        systemProcessNames.add("com.htc.MediaCacheService");
        systemProcessNames.add("com.htc.mysketcher");
        systemProcessNames.add("com.htc.opensense");
        systemProcessNames.add("com.htc.pen");
        systemProcessNames.add("com.htc.powerdoctor");
        systemProcessNames.add("com.htc.providers.settings");
        systemProcessNames.add("com.htc.provider.weather");
        systemProcessNames.add("com.htc.reportagent");
        systemProcessNames.add("com.htc.rosiewidgets.showme");
        systemProcessNames.add("com.htc.showme");
        systemProcessNames.add("com.htc.sync.provider.weather");
        systemProcessNames.add("com.htc.htcdialer");
        systemProcessNames.add("com.kddi.au.android.parental_lock");
        systemProcessNames.add("com.rxnetworks.pgpsdownloader");
        systemProcessNames.add("org.simalliance.openmobileapi.service");
        systemProcessNames.add("com.facebook.katana");
        systemProcessNames.add("com.htc.bgp");
        systemProcessNames.add("tunein.service");
        systemProcessNames.add("com.google.android.partnersetup");
        systemProcessNames.add("com.htc.videocenter");
        systemProcessNames.add("com.htc.htcpowermanager");
        systemProcessNames.add("com.htc.launcher.fakescreen");
        systemProcessNames.add("com.htc.rosiewidgets.backgrounddata");
        systemProcessNames.add("com.htc.rosiewidgets.datastrip");
        systemProcessNames.add("com.htc.rosiewidgets.dataroaming");
        systemProcessNames.add("com.htc.rosiewidgets.powerstrip");
        systemProcessNames.add("com.htc.rosiewidgets.screentimeout");
        systemProcessNames.add("com.htc.rosiewidgets.screenbrightness");
        systemProcessNames.add("com.htc.android.calculator.widget");
        systemProcessNames.add("com.htc.htcairplanemodewidget");
        systemProcessNames.add("com.htc.htcbtwidget");
        systemProcessNames.add("com.htc.htccalendarwidgets");
        systemProcessNames.add("com.htc.htccontactwidgets");
        systemProcessNames.add("com.htc.htcgpswidget");
        systemProcessNames.add("com.htc.htchotspotwidget");
        systemProcessNames.add("com.htc.htcmobilenetworkwidget");
        systemProcessNames.add("com.htc.htcwifiwidget");
        systemProcessNames.add("com.htc.MusciWidget");
        systemProcessNames.add("com.htc.syncwidget");
        systemProcessNames.add("com.htc.widget.autorotate");
        systemProcessNames.add("com.htc.widget.profile");
        systemProcessNames.add("com.htc.widget.ringtone");
        systemProcessNames.add("com.htc.widget.weatherclock");
        systemProcessNames.add("com.htc.safetygate");
        systemProcessNames.add("com.tencent.qqpimsecureforhtc");
        systemProcessNames.add("com.htc.china.videos");

        systemProcessNames.add("com.wangpiao.htcPlugin");
        systemProcessNames.add("com.gewaramoviesdk");
        systemProcessNames.add("com.sina.mfweibo");
        systemProcessNames.add("com.mt.mtxx.collage");
        systemProcessNames.add("com.socogame.ppc");
        systemProcessNames.add("com.htcmarket");
        systemProcessNames.add("com.richhouse.nfccenter");
        systemProcessNames.add("com.htc.cn.virtual");
        systemProcessNames.add("com.htc.cn.cloud");
        systemProcessNames.add("com.htc.cn.voice");
    }

    /**
     * Reads the running processes and groups them by package.
     *
     * @return one entry per package with the summed memory of its processes
     */
    public static List<TaskInfo> collectProcessGroups() {

        List<TaskInfo> infoGroups = new ArrayList<TaskInfo>();

        // Pids and package details come from two separate sources. A pid missing from
        // mapProcessInfo still becomes an entry, with uid -1.
        List<Integer> processIds = ProcessInfoHelper.listProcessIds();
        Map<Integer, ProcessInfo> mapProcessInfo = ProcessUtils.getRunningProcesses();

        // zygoteTreePids holds pids known to lie in a zygote tree, and nodes maps each pid to its
        // parent for the ancestor walk. systemServerPid stays 0 if no system server process is
        // read.
        List<Integer> zygoteTreePids = new ArrayList<Integer>();
        SparseIntArray nodes = new SparseIntArray();
        List<ProcessEntry> processEntries = new ArrayList<ProcessEntry>();
        int systemServerPid = 0;

        Iterator<Integer> pidIter = processIds.iterator();
        while (pidIter.hasNext()) {
            int pid = pidIter.next().intValue();
            ProcessStat processInfo = ProcessInfoHelper.readProcessStat(pid);
            String pName = ProcessInfoHelper.readCmdline(pid);
            int oomScore = ProcessInfoHelper.readOomAdj(pid);
            // A pid is dropped when its stat or command line cannot be read, or when its oom value
            // is 99.
            if (processInfo != null && pName != null && oomScore != 99) {
                ProcessEntry entry = new ProcessEntry();
                entry.setPid(processInfo.getPid());
                entry.setParentPid(processInfo.getParentPid());
                entry.setOomAdj(oomScore);
                entry.setName(processInfo.getName());
                entry.setProcessName(pName);

                // isSystemServer tests the stat name, while isZygote below tests getLabel.
                if (ProcessInfoHelper.isSystemServer(entry.getName())) {
                    entry.setSystemServer(true);
                    // If several processes match, the last one read becomes systemServerPid.
                    systemServerPid = entry.getPid();
                } else {
                    entry.setSystemServer(false);
                }

                ProcessInfo aProcess = mapProcessInfo.get(Integer.valueOf(entry.getPid()));
                if (aProcess != null) {
                    entry.setUid(aProcess.getUid());
                    // The stripped name becomes the package used for filtering, grouping and the
                    // label lookup.
                    entry.setPackageName(AppInfoHelper.stripProcessSuffix(aProcess.getProcessName()));
                    entry.setAppLabel(AppInfoHelper.getAppLabel(entry.getPackageName()));
                    entry.setProviderInUse(aProcess.isProviderInUse());
                    entry.setServiceInUse(aProcess.isServiceInUse());
                    entry.setOwnerPid(aProcess.getImportanceReasonPid());
                } else {
                    entry.setUid(-1);
                    entry.setPackageName(pName);
                    entry.setAppLabel(pName);
                    entry.setProviderInUse(false);
                    entry.setServiceInUse(false);
                    entry.setOwnerPid(0);
                }

                // Pids dropped above are absent from nodes, so a chain that passes through one of
                // them ends there.
                nodes.put(entry.getPid(), entry.getParentPid());
                // Only zygote entries seed zygoteTreePids. Their own flag is cleared again in the
                // next loop.
                if (ProcessInfoHelper.isZygote(entry.getLabel())) {
                    entry.setZygoteDescendant(true);
                    zygoteTreePids.add(Integer.valueOf(entry.getPid()));
                }
                processEntries.add(entry);
            }
        }

        // Walk up the parent chain; a process is flagged when one of its ancestors is
        Iterator<ProcessEntry> entryIter = processEntries.iterator();
        while (entryIter.hasNext()) {
            ProcessEntry currentEntry = entryIter.next();
            // Every entry, seeds included, starts unflagged. It becomes flagged only if an
            // ancestor is in zygoteTreePids.
            currentEntry.setZygoteDescendant(false);
            Integer currentProcess = Integer.valueOf(currentEntry.getPid());

            // SparseIntArray.get returns 0 for an unknown pid, which ends the loop, as does
            // reaching pid 0. For example, pid 300 with parent 200, a zygote seed, is flagged and
            // added. The seed 200 itself walks to 1 and then 0, so it stays unflagged.
            do {
                currentProcess = nodes.get(currentProcess
                        .intValue());
                if (zygoteTreePids.contains(currentProcess)) {
                    currentEntry.setZygoteDescendant(true);
                    // Adding the flagged pid lets entries later in the list stop at it instead of
                    // climbing all the way to the seed.
                    zygoteTreePids.add(Integer.valueOf(currentEntry
                            .getPid()));
                    break;
                }
            } while (currentProcess > 0);
        }

        // Packages with a provider or service held by the system server. The grouping step skips
        // every entry of these packages, including entries that passed all filters.
        List<String> blackPackages = new ArrayList<String>();
        int myPid = Process.myPid();
        // The filters run in order and the first match decides. After remove(i), stepping i back
        // keeps the element that shifted into slot i from being skipped.
        for (int i = 0; i < processEntries.size(); i++) {
            ProcessEntry currentEntry = processEntries.get(i);
            boolean skip = false;

            // The scanner's own process is never listed.
            if (!skip && currentEntry.getPid() == myPid)
                skip = true;
            if (!skip && systemProcessNames != null && systemProcessNames.contains(currentEntry.getPackageName()))
                skip = true;
            // Only oom values from 0 to 15 are kept.
            if (!skip && (currentEntry.getOomAdj() > 15 || currentEntry.getOomAdj() < 0))
                skip = true;
            // This check runs before the zygote and uid checks, so an entry those checks would
            // drop can still block its whole package.
            if (!skip && (currentEntry.isProviderInUse() || currentEntry.isServiceInUse())
                    && (currentEntry.getOwnerPid() == systemServerPid)) {
                blackPackages.add(currentEntry.getPackageName());
                skip = true;
            }
            if (!skip && !currentEntry.isZygoteDescendant()) {
                skip = true;
            }

            if (!skip && currentEntry.getUid() == -1) {
                skip = true;
            }

            if (skip) {
                processEntries.remove(i);
                i--;
            }
        }

        // Pids are copied in list order, and pss[i] is read back by the same index, so
        // getProcessPss must return one value per pid in that order.
        int[] pids = new int[processEntries.size()];
        for (int i = 0; i < processEntries.size(); i++) {
            pids[i] = processEntries.get(i).getPid();
        }

        long[] pss = ProcessUtils.getProcessPss(pids);
        for (int i = 0; i < processEntries.size(); i++) {
            processEntries.get(i).setPss(pss[i]);
        }

        // HashMap keeps no order, so apkKeys records packages in the order first met, and that
        // order becomes the order of the result.
        List<String> apkKeys = new ArrayList<String>();
        Map<String, List<ProcessEntry>> apkToProcesses = new HashMap<String, List<ProcessEntry>>();
        entryIter = processEntries.iterator();
        while (entryIter.hasNext()) {
            ProcessEntry currentEntry = entryIter.next();
            // Skipping here, not in the filter loop, also removes the blocked package's other
            // processes.
            if(blackPackages.contains(currentEntry.getPackageName())) continue;
            List<ProcessEntry> processList = apkToProcesses.get(currentEntry.getPackageName());
            if (processList != null) {
                processList.add(currentEntry);
            } else {
                apkKeys.add(currentEntry.getPackageName());
                processList = new ArrayList<ProcessEntry>();
                processList.add(currentEntry);
                apkToProcesses.put(currentEntry.getPackageName(), processList);
            }
        }

        Iterator<String> apkKeyIter = apkKeys.iterator();
        while (apkKeyIter.hasNext()) {
            String apk = apkKeyIter.next();
            TaskInfo currentInfo = new TaskInfo();
            List<ProcessEntry> processList = apkToProcesses.get(apk);
            int listSize = processList.size();
            for (int i = 0; i < listSize; i++) {
                ProcessEntry currentEntry = processList.get(i);
                // Uid, label and package come from the group's first process, and size sums pss
                // over all of them; for example, 1200 and 800 give 2000.
                if (i == 0) {
                    currentInfo.setUid(currentEntry.getUid());
                    currentInfo.setLabel(currentEntry.getLabel());
                    currentInfo.setPackageName(currentEntry.getPackageName());
                    currentInfo.setSize(currentEntry.getPss());
                } else {
                    currentInfo.setSize(currentInfo.getSize()
                            + currentEntry.getPss());
                }
            }

            // The icon is looked up once per package, after grouping.
            currentInfo.setIcon(AppInfoHelper.getAppIcon(currentInfo.getPackageName()));
            infoGroups.add(currentInfo);
        }

        return infoGroups;
    }
}
