/*
 * Gives the action bar view either the image drawable or the solid color drawable, depending on
 * orientation. ActivityDecorator creates this controller only when the activity has an action bar,
 * and its orientation dispatch calls applyBackground.
 */
package com.htc.securitycenter.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.htc.lib1.cc.widget.ad;

class ActionBarBackground extends BackgroundController {

    private ad actionBarView;

    protected ActionBarBackground(ActivityDecorator activityDecorator,
                                  final Context context,
                                  final ad actionBarView) {
        super(activityDecorator, context);
        this.actionBarView = actionBarView;
    }

    @Override
    protected int getBackgroundType() {
        // BackgroundController's constructor passes this value to look up imageBackground, so it
        // must not depend on any field of this class.
        return 2;
    }

    protected void applyBackground(final Context context, final int orientation) {
        if (actionBarView != null) {
            // The image is used only when it was found and the orientation is portrait; landscape,
            // or a null image, falls back to the color drawable.
            if (imageBackground != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionBarView.a(imageBackground);
            } else {
                actionBarView.a(colorBackground);
            }
        }
    }

}
