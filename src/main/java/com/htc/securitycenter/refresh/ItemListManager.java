/*
 * Base for dashboard lists: holds the context, an optional refresh listener and the item list that
 * subclasses fill in loadItems.
 */
package com.htc.securitycenter.refresh;

import android.content.Context;

import com.htc.securitycenter.dashboard.DashboardItem;

import java.util.ArrayList;

public abstract class ItemListManager
{
    protected ArrayList<DashboardItem> items = null;
    protected Context context = null;
    protected RefreshListener listener = null;

    public ItemListManager(Context context) {
        this.context = context;
        // loadItems runs inside this constructor, before subclass field initialisers, so
        // subclasses may rely only on context, listener and items there.
        loadItems();
    }

    public ItemListManager(Context context, RefreshListener listener) {
        this.context = context;
        this.listener = listener;
        loadItems();
    }

    public DashboardItem getItem(int position) {
        // Out-of-range positions give null instead of throwing: with 4 items, -1 and 4 both return
        // null.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    protected abstract void loadItems();

    public abstract void onResume();

    public abstract void onPause();

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<DashboardItem> getItems() {
        return items;
    }
}
