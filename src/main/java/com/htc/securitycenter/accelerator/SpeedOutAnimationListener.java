/*
 * Completes the slide-out played when a speed-up starts and switches the screen to its running
 * state. The start panel hides, the list and running panel appear, and the hint text changes.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.LinearLayout;

class SpeedOutAnimationListener implements AnimationListener {
    final AcceleratorActivity activity;
    final LinearLayout translateOutLayout;
    final LinearLayout listLayout;
    final LinearLayout speedUpLayout;
    final Button cancelButton;

    SpeedOutAnimationListener(final AcceleratorActivity currentActivity,
        final LinearLayout currentTranslateOutLayout, final LinearLayout currentListLayout,
        final LinearLayout currentSpeedUpLayout, final Button currentCancelButton) {
        this.activity = currentActivity;
        this.translateOutLayout = currentTranslateOutLayout;
        this.listLayout = currentListLayout;
        this.speedUpLayout = currentSpeedUpLayout;
        this.cancelButton = currentCancelButton;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // StartSpeedClickListener and CancelSpeedClickListener both check this panel's visibility.
        // Once it is hidden, a start click skips the slide-out and a cancel click plays the
        // slide-in.
        translateOutLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        speedUpLayout.setVisibility(View.GONE);
        activity.speedingLayout.setVisibility(View.VISIBLE);
        // Makes the cancel button clickable again after CancelSpeedClickListener disabled it while
        // sliding the panel back in.
        cancelButton.setClickable(true);
        activity.hintTextLayout.setVisibility(View.GONE);
        activity.hintSpeedingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
