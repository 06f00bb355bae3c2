/*
 * Handles the start button. It begins a run through startSpeedUp, slides out the start panel if it
 * is still shown, and starts the spinner with message 2001.
 */
package com.htc.securitycenter.accelerator;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

class StartSpeedClickListener implements OnClickListener {
    final AcceleratorActivity activity;
    final LinearLayout translateOutLayout;
    final Animation translateOutAnimation;
    final Button speedButton;

    StartSpeedClickListener(final AcceleratorActivity currentActivity,
        final LinearLayout currentTranslateOutLayout, Animation currentTranslateOutAnimation,
        final Button currentSpeedButton) {
        this.activity = currentActivity;
        this.translateOutLayout = currentTranslateOutLayout;
        this.translateOutAnimation = currentTranslateOutAnimation;
        this.speedButton = currentSpeedButton;
    }

    @Override
    public void onClick(View v) {
        activity.startSpeedUp();
        // After a finished run the panel stays hidden, so a second click only restarts the scan
        // and the spinner. The start button and manager rows stay unclickable until
        // SpeedInAnimationListener restores them.
        if (translateOutLayout.getVisibility() != View.GONE) {
            translateOutLayout.startAnimation(translateOutAnimation);
            speedButton.setClickable(false);
            activity.taskManagerItem.setClickable(false);
            activity.cacheManagerItem.setClickable(false);
        }
        // animationRunning prevents a second start message. Cancel and the finish message send
        // 2002 and clear the flag.
        if (!activity.animationRunning) {
            Message msgAnimationStart = Message.obtain();
            msgAnimationStart.what = 2001;
            AcceleratorActivity.animationHandler.sendMessage(msgAnimationStart);
            activity.animationRunning = true;
        }
    }
}
