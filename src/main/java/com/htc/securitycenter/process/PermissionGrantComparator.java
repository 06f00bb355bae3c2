/*
 * Orders apps so that firewall rules lacking either mobile or Wi-Fi access come first; all other
 * pairs compare as equal.
 */
package com.htc.securitycenter.process;

import java.util.Comparator;

final class PermissionGrantComparator implements Comparator {
    private boolean isFullyGranted(AppInfo appInfo) {
        boolean isFullyGranted = true;
        // Null, and any AppInfo that is not a FirewallRule, count as fully granted.
        if (appInfo != null) {
            if (appInfo instanceof FirewallRule) {
                FirewallRule fr = (FirewallRule) appInfo;
                isFullyGranted = fr.isMobileEnabled() && fr.isWifiEnabled();
            }

        }
        return isFullyGranted;
    }

    
    public final int compareGrants(AppInfo appInfo1, AppInfo appInfo2) {
        int retVal = 0;
        
        if (isFullyGranted(appInfo1) && !isFullyGranted(appInfo2)) {
            retVal = 1;
        } else if (!isFullyGranted(appInfo1) && isFullyGranted(appInfo2)) {
            // A negative result puts the app that is not fully granted first, e.g. a rule with
            // only Wi-Fi enabled sorts before an ordinary AppInfo.
            retVal = -1;
            
        }
        return retVal;
    }

    
    public int compare(Object o1, Object o2) {
        return compareGrants((AppInfo) o1, (AppInfo) o2);
    }
}
