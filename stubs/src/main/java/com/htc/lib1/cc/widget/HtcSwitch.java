// Stand-in for the outside UI library's switch; a Switch that leaves clicks to its row.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class HtcSwitch extends Switch {

    public HtcSwitch(Context context) {
        super(context);
        init();
    }

    public HtcSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtcSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The row or container click toggles it, so it must not take the click or the focus.
        setClickable(false);
        setFocusable(false);
    }
}
