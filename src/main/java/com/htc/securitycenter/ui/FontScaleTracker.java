/*
 * Keeps a static map from an activity's hash code to its font scale, so ActivityDecorator can
 * detect a changed scale on resume. onCreate saves the baseline with force true,
 * onConfigurationChanged passes force false, which stores nothing, and onDestroy removes the
 * entry.
 */
package com.htc.securitycenter.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

public class FontScaleTracker {


    private static SparseArray<Float> fontScales=new SparseArray<Float>();

    private static int getContextKey(final Context context) {
        return context.hashCode();
    }

    public static void saveFontScale(final Activity activity, final boolean force) {
        com.htc.b.a.a.b(activity);
        try {
            if(force) {
                fontScales.put(getContextKey(activity), Float.valueOf(activity.getResources().getConfiguration().fontScale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasFontScaleChanged(final Activity activity) {
        Float savedScale = fontScales.get(getContextKey(activity));

        // A missing entry means there is no baseline, so the result is false. Otherwise a current
        // scale unequal to the saved one, or a true result from the second check, counts as a
        // change.
        if ((savedScale != null) && (
                (savedScale.floatValue() != activity.getResources().getConfiguration().fontScale) || com.htc.b.a.a.a(activity, savedScale.floatValue()))) {
            Log.w(ActivityDecorator.TAG, activity.getLocalClassName()+": font scale changed.");
            return true;
        }

        return false;
    }

    public static void clearFontScale(final Activity activity) {
        // activity.hashCode() is the same key that getContextKey produces.
        fontScales.remove(activity.hashCode());
    }
}
