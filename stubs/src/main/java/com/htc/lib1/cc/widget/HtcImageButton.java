// Stand-in for the outside UI library's image button; a plain ImageButton.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HtcImageButton extends ImageButton {

    public HtcImageButton(Context context) {
        super(context);
    }

    public HtcImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
