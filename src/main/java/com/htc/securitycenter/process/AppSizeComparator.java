package com.htc.securitycenter.process;

import java.util.Comparator;

/**
 * Raw Comparator: compare throws ClassCastException for anything but TaskInfo.
 */
final class AppSizeComparator implements Comparator {
    public final int compareSize(TaskInfo appInfo1, TaskInfo appInfo2) {
        // Descending by size; Long.compare avoids int overflow on large differences
        return Long.compare(appInfo2.size, appInfo1.size);
    }
    
    public int compare(Object o1, Object o2) {
        return compareSize((TaskInfo) o1, (TaskInfo) o2);
    }
}
