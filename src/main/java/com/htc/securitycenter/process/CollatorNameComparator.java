package com.htc.securitycenter.process;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares getLabel() values with the default-locale Collator, so case and accents sort by
 * language rules rather than code point.
 */
final class CollatorNameComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    public final int compareByLabel(AppInfo appInfo1, AppInfo appInfo2) {
        return this.collator.compare(appInfo1.getLabel(), appInfo2.getLabel());
    }
    
    public int compare(Object o1, Object o2) {
        return compareByLabel((AppInfo) o1, (AppInfo) o2);
    }

}
