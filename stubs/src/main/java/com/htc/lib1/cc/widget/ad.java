// Stand-in for the outside UI library's action-bar wrapper; puts a w on the platform ActionBar.
package com.htc.lib1.cc.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;

public class ad {

    private final ActionBar actionBar;
    private final w content;

    public ad(Window window, ActionBar actionBar) {
        this.actionBar = actionBar;
        content = new w(actionBar.getThemedContext());
        actionBar.setCustomView(content, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    public w a() {
        return content;
    }

    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }
}
