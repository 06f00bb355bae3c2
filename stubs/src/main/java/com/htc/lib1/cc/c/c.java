// Stand-in for the outside UI library's theme utilities; there is no device theme to follow,
// so listeners are only kept and the colours come from the activity's own theme.
package com.htc.lib1.cc.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c {

    private static final int DEFAULT_BACKGROUND = 0xFFF5F5F5;
    private static final Map<Integer, List<f>> listeners = new HashMap<Integer, List<f>>();

    private c() {
    }

    /** Applies or reloads the theme for the given category or flag: nothing to do here. */
    public static void a(Context context, int category) {
    }

    /** Refreshes the theme after a configuration change: nothing to do here. */
    public static void a(Activity activity) {
    }

    public static synchronized void a(Activity activity, int category, f listener) {
        List<f> list = listeners.get(category);
        if (list == null) {
            list = new ArrayList<f>();
            listeners.put(category, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void a(int category, f listener) {
        List<f> list = listeners.get(category);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Returns the theme's background colour; the index is ignored. */
    public static int b(Context context, int index) {
        TypedValue value = new TypedValue();
        if (context != null
                && context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return DEFAULT_BACKGROUND;
    }

    /** No background images exist here; callers fall back to the colour. */
    public static Drawable c(Activity activity, int type) {
        return null;
    }
}
