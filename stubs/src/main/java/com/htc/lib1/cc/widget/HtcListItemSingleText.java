// Stand-in for the outside UI library's one-line list text; a single-line TextView.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtcListItemSingleText extends TextView {

    public HtcListItemSingleText(Context context) {
        super(context);
        init();
    }

    public HtcListItemSingleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtcListItemSingleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
