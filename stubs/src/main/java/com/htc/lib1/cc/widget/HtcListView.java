// Stand-in for the outside UI library's list view; a plain ListView.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HtcListView extends ListView {

    public HtcListView(Context context) {
        super(context);
    }

    public HtcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
