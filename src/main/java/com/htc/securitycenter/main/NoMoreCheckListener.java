/*
 * Copies each check change from the confirm dialog's compound button into noMoreChecked, which
 * ConfirmClickListener reads on confirm.
 */
package com.htc.securitycenter.main;

import com.htc.lib1.cc.widget.HtcCompoundButton;
import com.htc.lib1.cc.widget.bl;

class NoMoreCheckListener implements bl{
    final ConfirmDialogFragment dialog;
    
    NoMoreCheckListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void a(HtcCompoundButton btn, boolean checked) {
        dialog.noMoreChecked = checked;
    }
    
}
