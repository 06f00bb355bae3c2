/*
 * Library callback that sets the decorator's themeChanged flag for categories 0 and 1, the two
 * values ActivityDecorator passes it with; onResume later acts on the flag.
 */
package com.htc.securitycenter.ui;

import android.util.Log;

class ThemeChangeListener implements com.htc.lib1.cc.c.f {

    final ActivityDecorator decorator;

    ThemeChangeListener(ActivityDecorator decorator) {
        this.decorator=decorator;
    }

    @Override
    public void a(int category) {
        if (category == 0 || category == 1) {
            // notify theme change
            Log.d(ActivityDecorator.TAG, "onThemeChange");
            decorator.themeChanged=true;
        }
    }
}
