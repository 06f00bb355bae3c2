/*
 * Collects what is known about one running process in a mutable holder that is filled in through
 * its setters: pid, parent pid and the two names first, then uid, package, label, the usage flags,
 * the owner pid and a memory figure. Fields that were never set keep Java defaults, so a missing
 * value reads as 0, false or null and does not throw. The class defines only getters and setters
 * and does not check or link the values, so any consistency between pid, ownerPid and parentPid is
 * up to the code that fills it in.
 */
package com.htc.securitycenter.process;

/**
 * One process read from /proc by ProcessGroupScanner, with what the running-process map adds to it.
 */
class ProcessEntry {
    private int pid;
    private int parentPid;
    private int oomAdj;
    /**
     * The stat name, in parentheses, e.g. "(system_server)".
     */
    private String name;
    /**
     * The command line, e.g. "system_server".
     */
    private String processName;
    private boolean systemServer;
    private int uid;
    private String packageName;
    private String label;
    private boolean providerInUse;
    private boolean serviceInUse;
    /**
     * The importance reason pid: the process that keeps this one alive.
     */
    private int ownerPid;
    private boolean zygoteDescendant;
    /**
     * A long, so large memory figures do not overflow; the unit is whatever the caller of setPss
     * passes.
     */
    private long pss;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getParentPid() {
        return parentPid;
    }

    public void setParentPid(int parentPid) {
        this.parentPid = parentPid;
    }

    public int getOomAdj() {
        return oomAdj;
    }

    public void setOomAdj(int oomAdj) {
        this.oomAdj = oomAdj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setSystemServer(boolean systemServer) {
        this.systemServer = systemServer;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Writes the label field even though its name differs from getLabel, so search for setAppLabel
     * when tracing where a label comes from.
     */
    public void setAppLabel(String label) {
        this.label = label;
    }

    public boolean isProviderInUse() {
        return providerInUse;
    }

    public void setProviderInUse(boolean providerInUse) {
        this.providerInUse = providerInUse;
    }

    public boolean isServiceInUse() {
        return serviceInUse;
    }

    public void setServiceInUse(boolean serviceInUse) {
        this.serviceInUse = serviceInUse;
    }

    public int getOwnerPid() {
        return ownerPid;
    }

    public void setOwnerPid(int ownerPid) {
        this.ownerPid = ownerPid;
    }

    public boolean isZygoteDescendant() {
        return zygoteDescendant;
    }

    public void setZygoteDescendant(boolean zygoteDescendant) {
        this.zygoteDescendant = zygoteDescendant;
    }

    public long getPss() {
        return pss;
    }

    public void setPss(long pss) {
        this.pss = pss;
    }
}
