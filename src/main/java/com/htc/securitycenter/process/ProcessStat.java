/*
 * Holds one process's pid, parent pid and stat name, all set through setters and starting at 0, 0
 * and null, and toString joins them with pipes, so an entry that was never filled prints
 * "0|0|null".
 */
package com.htc.securitycenter.process;

public class ProcessStat {
    private int pid;
    private int parentPid;
    private String name;
    
    public int getPid() {
        return pid;
    }
    
    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public int getParentPid() {
        return parentPid;
    }

    public void setParentPid(int parentPid) {
        this.parentPid = parentPid;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Pipe-separated, e.g. "123|1|(app)". The name keeps the parentheses from readProcessStat.
     */
    public String toString() {
        return pid + "|" + parentPid + "|" + name;
    }
}
