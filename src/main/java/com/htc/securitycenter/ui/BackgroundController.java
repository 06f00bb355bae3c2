/*
 * Base class for the window, action bar and tab bar background controllers. The constructor builds
 * both candidate drawables once: a solid color, and an image looked up by getBackgroundType, which
 * may be null. Subclasses then choose between the two by orientation. getBackgroundType runs
 * inside this constructor, before subclass fields are assigned.
 */
package com.htc.securitycenter.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

abstract class BackgroundController {

    final ActivityDecorator decorator;
    protected ColorDrawable colorBackground;
    protected Drawable imageBackground;

    protected BackgroundController(ActivityDecorator activityDecorator, final Context context) {
        decorator = activityDecorator;

        colorBackground=new ColorDrawable(ActivityDecorator.getBackgroundColor(context));
        imageBackground = com.htc.lib1.cc.c.c.c(activityDecorator.activity, getBackgroundType());
    }

    protected abstract int getBackgroundType();
}
