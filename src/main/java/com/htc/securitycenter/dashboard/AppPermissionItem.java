/*
 * Dashboard entry for the app permission screen. Its icon and title come from resources, and
 * launch opens a settings activity. It is built without a listener and overrides neither
 * restoreState nor getWatchedEvents, so it never sets a summary.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;

public class AppPermissionItem extends DashboardItem {

    public AppPermissionItem(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_lock_3rd);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_app_permission);
    }

    @Override
    public void launch() {
        Intent myIntent = new Intent("com.htc.intent.action.PERMISSION_MANAGER_SETTINGS");
        myIntent.setClassName("com.android.settings",
                "com.android.settings.Settings$HtcAppOpsSummaryActivity");
        myIntent.putExtra("caller_package", "com.htc.securitycenter");
        // If the explicit settings component cannot be started (startActivitySafely returns
        // false), this falls back to the generic settings action with the app ops summary fragment
        // named in an extra. The result of that second attempt is ignored.
        if (!CommonUtils.startActivitySafely(this.context, myIntent)) {
            Intent oldIntent = new Intent("android.settings.SETTINGS");
            oldIntent.putExtra(":android:show_fragment",
                    "com.android.settings.applications.AppOpsSummary");
            CommonUtils.startActivitySafely(this.context, oldIntent);
        }
    }
}
