/*
 * Sets the tab bar's background to the image drawable in portrait when one was found, and to the
 * solid color otherwise. ActivityDecorator creates this controller only when the layout has both a
 * pager and a tab bar, and it calls applyBackground during onCreate and again on configuration
 * changes.
 */
package com.htc.securitycenter.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.htc.lib1.cc.view.tabbar.TabBar;

class TabBarBackgroundController extends BackgroundController {

    private TabBar tabBar;

    protected TabBarBackgroundController(ActivityDecorator decorator, final Context context, final TabBar tabBar) {
        super(decorator, context);
        this.tabBar = tabBar;
    }

    @Override
    protected int getBackgroundType() {
        return 1;
    }

    protected void applyBackground(final Context context, final int orientation) {
        if (tabBar != null) {
            if (imageBackground != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                tabBar.setBackground(imageBackground);
            } else {
                tabBar.setBackground(colorBackground);
            }
        }
    }
}
