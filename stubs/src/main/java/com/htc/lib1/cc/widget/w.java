// Stand-in for the outside UI library's action-bar content view: back-up button, title slot, progress.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Builds a horizontal bar from a hidden back-up button, a title slot weighted to take the spare
 * width, and a hidden indeterminate small spinner; titles are added into the slot, and the setters
 * show or wire the other two.
 */
public class w extends LinearLayout {

    private final ImageButton backUp;
    private final LinearLayout titleSlot;
    private final ProgressBar progress;

    public w(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backUp = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        Drawable up = a.getDrawable(0);
        a.recycle();
        if (up != null) {
            backUp.setImageDrawable(up);
        } else {
            backUp.setImageResource(android.R.drawable.ic_menu_revert);
        }
        backUp.setVisibility(GONE);
        addView(backUp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleSlot = new LinearLayout(context);
        titleSlot.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleSlot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd((int) (16 * context.getResources().getDisplayMetrics().density));
        addView(progress, lp);
    }

    public void a(ac title) {
        title.matchBar(getContext());
        titleSlot.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBackUpEnabled(boolean enabled) {
        backUp.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setBackUpOnClickListener(View.OnClickListener listener) {
        backUp.setOnClickListener(listener);
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }
}
