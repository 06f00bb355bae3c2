/*
 * Dashboard entry for the auto-start manager. Its icon and title come from resources, and launch
 * opens a settings screen. It is built without a listener and has no watched events or
 * restoreState override, so it shows no summary.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;

public class AutoStartItem extends DashboardItem {

    public AutoStartItem(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_auto_3rd);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_auto_start_manager);
    }

    @Override
    public void launch() {
        Intent myIntent = new Intent("com.htc.intent.action.AUTO_START_MANAGER_SETTINGS");
        myIntent.setClassName("com.android.settings",
                "com.android.settings.Settings$HtcAutoStartManagerActivity");
        myIntent.putExtra("caller_package", "com.htc.securitycenter");
        // When the explicit activity cannot start, this retries through the generic settings
        // action with a fragment name in the extras. A failure there is not reported to anyone.
        if (!CommonUtils.startActivitySafely(this.context, myIntent)) {
            Intent oldIntent = new Intent("android.settings.SETTINGS");
            oldIntent.putExtra(":android:show_fragment",
                    "com.android.settings.framework.activity.application.appops.HtcAppAutoStartSummary");
            CommonUtils.startActivitySafely(this.context, oldIntent);
        }
    }
}
