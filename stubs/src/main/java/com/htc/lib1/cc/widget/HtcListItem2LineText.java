// Stand-in for the outside UI library's two-line list text; a vertical LinearLayout of two TextViews.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItem2LineText extends LinearLayout {

    private TextView primary;
    private TextView secondary;

    public HtcListItem2LineText(Context context) {
        super(context);
        init(context);
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        setOrientation(VERTICAL);
        primary = new TextView(context);
        primary.setTextAppearance(context, android.R.style.TextAppearance_Material_Subhead);
        primary.setSingleLine(true);
        primary.setEllipsize(TextUtils.TruncateAt.END);
        secondary = new TextView(context);
        secondary.setTextAppearance(context, android.R.style.TextAppearance_Material_Body1);
        secondary.setCompoundDrawablePadding((int) (4 * context.getResources().getDisplayMetrics().density));
        setSecondaryTextSingleLine(true);
        addView(primary);
        addView(secondary);
    }

    public void setPrimaryText(String text) {
        primary.setText(text);
    }

    public void setSecondaryText(String text) {
        secondary.setText(text);
    }

    public void setSecondaryTextSingleLine(boolean singleLine) {
        secondary.setSingleLine(singleLine);
        secondary.setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
    }

    public void setIndicatorResource(int drawableRes) {
        secondary.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public TextView getSecondaryTextView() {
        return secondary;
    }
}
