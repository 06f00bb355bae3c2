/*
 * Row holder that adds the delete button with id R.id.checkbox to the two-line holder's views.
 */
package com.htc.securitycenter.ui;

import android.view.View;

import com.htc.lib1.cc.widget.HtcDeleteButton;
import com.htc.securitycenter.R;

public class CheckableViewHolder extends TwoLineViewHolder {


    public HtcDeleteButton checkBox;
    public CheckableViewHolder(View view) {
        super(view);
        if(view!=null) {
            checkBox=(HtcDeleteButton)view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Requires a holder built from a non-null view that contains R.id.checkbox; otherwise checkBox
     * is null.
     */
    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }


}
