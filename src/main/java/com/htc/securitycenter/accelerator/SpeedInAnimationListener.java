/*
 * Completes the slide-in played when a speed-up is cancelled. When the animation starts, the task
 * list is hidden. When it ends, the start panel is shown and the running panel hidden. The start
 * button and both manager rows, which StartSpeedClickListener made unclickable, become clickable
 * again.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.LinearLayout;

class SpeedInAnimationListener implements AnimationListener {
    final AcceleratorActivity activity;
    final LinearLayout speedUpLayout;
    final Button speedButton;
    final LinearLayout listLayout;

    SpeedInAnimationListener(final AcceleratorActivity currentActivity,
        final LinearLayout currentSpeedUpLayout, final Button currentSpeedButton,
        final LinearLayout currentListLayout) {
        super();
        this.activity = currentActivity;
        this.speedUpLayout = currentSpeedUpLayout;
        this.speedButton = currentSpeedButton;
        this.listLayout = currentListLayout;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        speedUpLayout.setVisibility(View.VISIBLE);
        activity.speedingLayout.setVisibility(View.GONE);
        speedButton.setClickable(true);
        activity.taskManagerItem.setClickable(true);
        activity.cacheManagerItem.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        this.listLayout.setVisibility(View.GONE);
    }
}
