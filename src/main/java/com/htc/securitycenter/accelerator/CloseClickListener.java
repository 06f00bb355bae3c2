/*
 * Handles the quit button, which closes the speed-up screen by finishing its activity.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {
    final AcceleratorActivity activity;

    CloseClickListener(final AcceleratorActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
