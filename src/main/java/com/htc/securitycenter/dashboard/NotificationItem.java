/*
 * Dashboard entry that opens the notification app list in the system settings package. It has no
 * listener and no watched events, so it keeps no summary.
 */
package com.htc.securitycenter.dashboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;

public class NotificationItem extends DashboardItem {

    public NotificationItem(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_notify_3rd);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_notification_manager);
    }

    @Override
    public void launch() {
        // The target is named by explicit component, with ACTION_VIEW and a caller_package extra.
        // The startActivitySafely result is ignored and there is no fallback.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$NotificationAppListActivity"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("caller_package", "com.htc.securitycenter");
        CommonUtils.startActivitySafely(this.context, intent);
    }
}
