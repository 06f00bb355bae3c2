// Stand-in for the outside library's font-scale helper; tracks Configuration.fontScale per activity.
package com.htc.b.a;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public final class a {

    private static final Map<Activity, Float> scales = new WeakHashMap<Activity, Float>();

    private a() {
    }

    public static synchronized void b(Activity activity) {
        scales.put(activity, activity.getResources().getConfiguration().fontScale);
    }

    /** Whether the activity's font scale (as last recorded, else current) differs from the given one. */
    public static synchronized boolean a(Activity activity, float scale) {
        Float current = scales.get(activity);
        if (current == null) {
            current = activity.getResources().getConfiguration().fontScale;
        }
        return current != scale;
    }
}
