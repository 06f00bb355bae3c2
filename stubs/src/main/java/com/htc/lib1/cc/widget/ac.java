// Stand-in for the outside UI library's two-line action-bar title (primary and secondary text).
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ac extends LinearLayout {

    private final TextView primary;
    private final TextView secondary;

    public ac(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        primary = newLine(context, 18);
        secondary = newLine(context, 14);
        secondary.setVisibility(GONE);
        addView(primary);
        addView(secondary);
    }

    private static TextView newLine(Context context, int sp) {
        TextView line = new TextView(context);
        line.setSingleLine(true);
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return line;
    }

    /** Takes the text colours of the bar's themed context, which may differ from the activity's. */
    void matchBar(Context barContext) {
        TypedArray a = barContext.obtainStyledAttributes(
                new int[] {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary});
        ColorStateList primaryColor = a.getColorStateList(0);
        ColorStateList secondaryColor = a.getColorStateList(1);
        a.recycle();
        if (primaryColor != null) {
            primary.setTextColor(primaryColor);
        }
        if (secondaryColor != null) {
            secondary.setTextColor(secondaryColor);
        }
    }

    public void setPrimaryText(int textRes) {
        primary.setText(textRes);
    }

    public void setSecondaryText(int textRes) {
        secondary.setText(textRes);
        secondary.setVisibility(VISIBLE);
    }
}
