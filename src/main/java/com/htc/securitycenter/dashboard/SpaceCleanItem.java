/*
 * Dashboard entry that opens a cleaning activity in a separate package. It takes a listener but
 * declares no watched events and never sets summary.
 */
package com.htc.securitycenter.dashboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.refresh.RefreshListener;

public class SpaceCleanItem extends DashboardItem {

    public SpaceCleanItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_spaceclean_3rd);
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(R.string.item_space_clean);
    }

    @Override
    public void launch() {
        Intent intent = new Intent();
        // Explicit component with no action. The result is ignored, so nothing else is tried if it
        // cannot start.
        intent.setComponent(new ComponentName("me.cleanwiz.cmcc",
                "me.cleanwiz.ui.activity.MobileCleanActivity"));
        CommonUtils.startActivitySafely(this.context, intent);
    }
}
