// Stand-in for the outside UI library's list row container; a plain (horizontal) LinearLayout.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HtcListItem extends LinearLayout {

    public HtcListItem(Context context) {
        super(context);
    }

    public HtcListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
