// Stand-in for the outside UI library's empty-list text; a centered TextView.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class HtcEmptyView extends TextView {

    public HtcEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public HtcEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public HtcEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
