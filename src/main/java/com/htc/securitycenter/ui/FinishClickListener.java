/*
 * Finishes the decorator's activity on click; setupBackButton installs it as the back action, and
 * it does nothing when the activity is null.
 */
package com.htc.securitycenter.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ActivityDecorator decorator;

    FinishClickListener(ActivityDecorator decorator) {
        this.decorator=decorator;
    }

    @Override
    public void onClick(View v) {
        if (decorator.activity != null) {
            decorator.activity.finish();
        }
    }
}
