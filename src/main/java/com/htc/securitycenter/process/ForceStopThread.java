/*
 * Force-stops the packages of a list one after another on its own thread, so whoever starts it
 * does not wait.
 */
package com.htc.securitycenter.process;

import java.util.List;

final class ForceStopThread extends Thread {
    
    final List packageNames;

    ForceStopThread(List pNames) {
        packageNames = pNames;
    }

    @Override
    public void run() {
        if (packageNames == null) {
            return;
        }

        int size = packageNames.size();
        for (int i = 0; i < size; i++) {
            ProcessUtils.forceStopPackage((String) packageNames.get(i));
        }
    }
}
