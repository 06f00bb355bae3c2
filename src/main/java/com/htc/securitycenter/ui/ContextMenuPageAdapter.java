/*
 * Abstract list adapter for pages that also act as a PageDataSource and build and handle their own
 * context menus. ListPageFragment routes a selected item back only when its group id equals the
 * page index.
 */
package com.htc.securitycenter.ui;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public abstract class ContextMenuPageAdapter<T> extends RefreshableAdapter<T>
  implements PageDataSource
{
  public abstract void handleContextItem(Context context, MenuItem item);

  public abstract void populateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, int pageIndex);
}
