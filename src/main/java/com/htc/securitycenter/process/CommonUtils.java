/*
 * Two static helpers: one reports whether the device SKU id equals a fixed target, the other
 * starts an activity and returns false instead of throwing when no activity matches.
 */
package com.htc.securitycenter.process;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static boolean isTargetSku() {
        final int DEF_SKU_ID = 0;
        final int TARGET_SKU_ID = 26;

        // Read the device SKU id from the system customization settings
        int skuId = new com.htc.a.a.a().a("system", 1, false).a("sku_id", DEF_SKU_ID);
        Log.i(TAG, "sku_id： " + skuId);
		// Any id read other than 26 gives false.
		return (skuId == TARGET_SKU_ID);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean ret = true;
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivity(intent);
            } else {
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag; addFlags changes the caller's own intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            ret = false;
            Log.e(TAG, "ActivityNotFoundException: " + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

}
