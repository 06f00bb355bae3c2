/*
 * Supplies a fixed dashboard list of four items in display order: notification holding,
 * suspension, automatic start and app permissions. The list is built once from the ItemListManager
 * constructor, and both lifecycle hooks do nothing, so this manager never registers or unregisters
 * its items.
 */
package com.htc.securitycenter.refresh;

import android.content.Context;

import com.htc.securitycenter.dashboard.AppPermissionItem;
import com.htc.securitycenter.dashboard.AutoStartItem;
import com.htc.securitycenter.dashboard.DashboardItem;
import com.htc.securitycenter.dashboard.NotificationItem;
import com.htc.securitycenter.dashboard.SuspensionItem;

import java.util.ArrayList;

public class BasicItemManager extends ItemListManager
{

    /**
     * Uses the constructor without a listener, so the listener field stays null.
     */
    public BasicItemManager(Context context) {
        super(context);
    }

    @Override
    protected void loadItems() {
        // The null check keeps the list from being rebuilt if loadItems runs again.
        if (items == null) {
            items = new ArrayList<DashboardItem>();

            /* Notification Holding */
            NotificationItem notifiItem = new NotificationItem(context);
            /* Suspension */
            SuspensionItem suspensionItem = new SuspensionItem(context);
            /* Automatic Start */
            AutoStartItem autoStartItem = new AutoStartItem(context);
            /* Application */
            AppPermissionItem appItem = new AppPermissionItem(context);



            // Insertion order is the order getItem positions follow.
            items.add(notifiItem);
            items.add(suspensionItem);
            items.add(autoStartItem);
            items.add(appItem);
        }
    }

    @Override
    public void onResume() {
        // do nothing here...
    }

    @Override
    public void onPause() {
        // do nothing here...
    }

}
