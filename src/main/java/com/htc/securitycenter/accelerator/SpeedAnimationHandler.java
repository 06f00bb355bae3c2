/*
 * Starts the static speedAnimation drawable on message 2001 and stops it on 2002, ignoring other
 * codes. speedAnimation is assigned in AcceleratorActivity.onResume, so these messages depend on a
 * resume having happened first.
 */
package com.htc.securitycenter.accelerator;

import android.os.Handler;
import android.os.Message;

final class SpeedAnimationHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what) {
            // start the rotation animation
            case 2001:
                AcceleratorActivity.speedAnimation.start();
                AcceleratorActivity.speedAnimation.setVisible(true, true);
                break;

            // stop the rotation animation
            case 2002:
                AcceleratorActivity.speedAnimation.stop();
                AcceleratorActivity.speedAnimation.setVisible(false, false);
                break;
        }
    }
}
