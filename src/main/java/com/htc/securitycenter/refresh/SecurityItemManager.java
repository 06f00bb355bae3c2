package com.htc.securitycenter.refresh;

import android.content.Context;

import com.htc.securitycenter.dashboard.DashboardItem;
import com.htc.securitycenter.dashboard.DataUsageItem;
import com.htc.securitycenter.dashboard.FirewallItem;
import com.htc.securitycenter.dashboard.HarassmentItem;
import com.htc.securitycenter.dashboard.PowerOptimizeItem;
import com.htc.securitycenter.dashboard.SpaceCleanItem;
import com.htc.securitycenter.dashboard.VirusScanItem;
import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the security dashboard. List order sets display order, and which items appear depends on
 * installed apps and the SKU check.
 */
public class SecurityItemManager extends ItemListManager {

    public SecurityItemManager(Context context, RefreshListener listener) {
        super(context, listener);
    }

    @Override
    protected void loadItems() {
        // The null check makes repeated calls keep the existing list instead of adding duplicates.
        if (items == null) {
            items = new ArrayList<DashboardItem>();

            // Virus scan and data usage appear only when this package is installed, and virus scan
            // is further dropped on the target SKU.
            if (AppInfoHelper.isAppInstalled(context, "com.tencent.qqpimsecureforhtc")) {
                // Virus scan is not shown on the target SKU
                if (!CommonUtils.isTargetSku()) {
                    /* Phone Secure */
                    items.add(new VirusScanItem(context, listener));
                }
                /* Data Usage */
                items.add(new DataUsageItem(context, listener));
            }

            // Space clean appears only on the target SKU and only when this package is installed.
            if (CommonUtils.isTargetSku() && (AppInfoHelper.isAppInstalled(context, "me.cleanwiz.cmcc"))) {/* Add Space Clean Item */
                items.add(new SpaceCleanItem(context, listener));
            }

            // These three are always present, after any conditional items.
            items.add(new PowerOptimizeItem(context, listener));
            items.add(new HarassmentItem(context, listener));
            items.add(new FirewallItem(context, listener))
            ;
        }
    }

    @Override
    public void onResume() {
        // Every item registers on resume. onPause unregisters the same items, so the registrations
        // stay paired.
        Iterator<DashboardItem> iter = items.iterator();
        while (iter.hasNext()) {
            DashboardItem item = iter.next();
            item.register();
        }
    }

    @Override
    public void onPause() {
        Iterator<DashboardItem> iter = items.iterator();
        while (iter.hasNext()) {
            DashboardItem item = iter.next();
            item.unregister();
        }
    }

}
