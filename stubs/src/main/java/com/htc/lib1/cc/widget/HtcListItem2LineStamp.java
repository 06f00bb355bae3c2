// Stand-in for the outside UI library's two-line list stamp; two right-aligned TextViews.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItem2LineStamp extends LinearLayout {

    private TextView primary;
    private TextView secondary;

    public HtcListItem2LineStamp(Context context) {
        super(context);
        init(context);
    }

    public HtcListItem2LineStamp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HtcListItem2LineStamp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        primary = new TextView(context);
        primary.setTextAppearance(context, android.R.style.TextAppearance_Material_Body1);
        primary.setSingleLine(true);
        secondary = new TextView(context);
        secondary.setTextAppearance(context, android.R.style.TextAppearance_Material_Caption);
        secondary.setSingleLine(true);
        addView(primary);
        addView(secondary);
    }

    public void setPrimaryText(String text) {
        primary.setText(text);
    }

    public void setSecondaryText(String text) {
        secondary.setText(text);
    }
}
