// Stand-in for the outside UI library's delete check box; a CheckBox that leaves clicks to its row.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class HtcDeleteButton extends CheckBox {

    public HtcDeleteButton(Context context) {
        super(context);
        init();
    }

    public HtcDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtcDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The row or container click toggles it, so it must not take the click or the focus.
        setClickable(false);
        setFocusable(false);
    }
}
