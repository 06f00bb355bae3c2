// Stand-in for the outside UI library's one-line centered list text; a centered TextView.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class HtcListItem1LineCenteredText extends TextView {

    public HtcListItem1LineCenteredText(Context context) {
        super(context);
        init();
    }

    public HtcListItem1LineCenteredText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtcListItem1LineCenteredText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @SuppressWarnings("deprecation")
    public void setTextStyle(int styleRes) {
        setTextAppearance(getContext(), styleRes);
    }
}
