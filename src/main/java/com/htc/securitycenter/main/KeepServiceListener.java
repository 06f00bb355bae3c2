/*
 * Keep-service button handler for the leave dialog. It performs no action, so monitoring and the
 * bound service stay as they are.
 */
package com.htc.securitycenter.main;

import android.content.DialogInterface;

class KeepServiceListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    
    KeepServiceListener(MainActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        //do nothing;
    }
}
