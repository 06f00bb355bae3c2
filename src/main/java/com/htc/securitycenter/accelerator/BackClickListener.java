/*
 * Finishes the accelerator activity given at construction whenever the view this listener is set
 * on is clicked, and holds that activity for as long as the listener lives.
 */
package com.htc.securitycenter.accelerator;

import android.view.View;

/**
 * Click handler that closes the accelerator screen.
 */
public class BackClickListener implements View.OnClickListener {
    final AcceleratorActivity activity;

    public BackClickListener(AcceleratorActivity currentActivity) {
        this.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
