package com.htc.securitycenter.accelerator;

import android.view.View;

/**
 * Click handler that closes the accelerator screen.
 */
public class CloseClickListener2 implements View.OnClickListener {
    final AcceleratorActivity activity;

    public CloseClickListener2(AcceleratorActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
