/*
 * Handles the cancel button during a speed-up. It acts only when consumePendingStart reports a
 * pending run, and that call clears the flag, so the later scan-finished message in
 * ProgressHandler leaves the screen alone. It cancels the scan thread, slides the start panel back
 * in and sends message 2002 to stop the spinning image.
 */
package com.htc.securitycenter.accelerator;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

class CancelSpeedClickListener implements OnClickListener {
    final AcceleratorActivity activity;
    final LinearLayout translateOutLayout;
    final Animation translateInAnimation;
    final Button cancelButton;

    CancelSpeedClickListener(final AcceleratorActivity currentActivity,
        final LinearLayout currentTranslateOutLayout,
        final Animation currentTranslateInAnimation, final Button currentCancelButton) {
        this.activity = currentActivity;
        this.translateOutLayout = currentTranslateOutLayout;
        this.translateInAnimation = currentTranslateInAnimation;
        this.cancelButton = currentCancelButton;
    }

    @Override
    public void onClick(View v) {
        if (!activity.consumePendingStart()) {
            if (activity.progressThread != null) {
                activity.progressThread.cancel();
            }
            // The cancel button stays unclickable from here until SpeedOutAnimationListener
            // enables it when the next run's panel has slid out.
            if (translateOutLayout.getVisibility() != View.VISIBLE) {
                translateOutLayout.setVisibility(View.VISIBLE);
                translateOutLayout.startAnimation(translateInAnimation);
                cancelButton.setClickable(false);
                activity.hintSpeedingText.setVisibility(View.GONE);
                activity.hintTextLayout.setVisibility(View.VISIBLE);
            }
            if (activity.animationRunning) {
                Message msgAnimationStop = Message.obtain();
                msgAnimationStop.what = 2002;
                AcceleratorActivity.animationHandler.sendMessage(msgAnimationStop);
                activity.animationRunning = false;
            }
        }
    }
}
