// Stand-in for the outside UI library's compound button; a plain CheckBox.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.widget.CheckBox;

public class HtcCompoundButton extends CheckBox {

    public HtcCompoundButton(Context context) {
        super(context);
    }
}
