package com.htc.securitycenter.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.htc.lib1.cc.widget.ad;

class ActionBarBackground extends BackgroundController {

    final ActivityDecorator decorator2;
    private ad actionBarView;

    protected ActionBarBackground(ActivityDecorator activityDecorator,
                                  final Context context,
                                  final ad v) {
        super(activityDecorator, context);
        decorator2=activityDecorator;
        actionBarView = v;
    }

    @Override
    protected int getBackgroundType() {
        // Passed to the base constructor to look up the image background.
        return 2;
    }

    protected void applyBackground(final Context context, final int orientation) {
        if (actionBarView != null) {
            // The image is used only in portrait and only when one was found. Otherwise the flat
            // color is used.
            if (imageBackground != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionBarView.a(imageBackground);
            } else {
                actionBarView.a(colorBackground);
            }
        }
    }

}
