/*
 * Posted by ActivityDecorator.onResume to recreate the activity; for theme changes it first calls
 * the library with the activity and 4.
 */
package com.htc.securitycenter.ui;

import android.util.Log;

class RecreateRunnable implements Runnable {

    final ActivityDecorator decorator;
    final boolean updateTheme;

    RecreateRunnable(ActivityDecorator decorator, boolean updateTheme) {
        this.decorator=decorator;
        this.updateTheme=updateTheme;
    }

    @Override
    public void run() {
        if (updateTheme) {
            com.htc.lib1.cc.c.c.a(decorator.activity, 4);
        }
        // The activity may have started finishing or been destroyed between posting and running;
        // recreate is skipped in that case.
        if (decorator.activity != null && !decorator.activity.isFinishing() && !decorator.activity.isDestroyed()) {
            Log.d(ActivityDecorator.TAG, "activity recreate");
            decorator.activity.recreate();
        }
    }
}
