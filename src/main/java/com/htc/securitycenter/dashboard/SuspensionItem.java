/*
 * Dashboard entry that opens this app's SuspensionActivity by class. It has no listener, no
 * watched events and no summary.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.suspension.SuspensionActivity;

public class SuspensionItem extends DashboardItem {

    public SuspensionItem(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_manage_3rd);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_suspension_manager);
    }

    @Override
    public void launch() {
        // This is an explicit in-app intent; the startActivitySafely result is ignored.
        Intent intent = new Intent(this.context, SuspensionActivity.class);
        CommonUtils.startActivitySafely(this.context, intent);
    }
}
