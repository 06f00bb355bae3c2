// Stand-in for the outside UI library's list icon; a plain ImageView.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HtcListItemColorIcon extends ImageView {

    public HtcListItemColorIcon(Context context) {
        super(context);
    }

    public HtcListItemColorIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcListItemColorIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorIconImageDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
