/*
 * Extends a page data source with selection, a bulk operation, a selected count and a page-state
 * listener.
 */
package com.htc.securitycenter.ui;

public abstract interface ListPageController extends PageDataSource
{
  public abstract boolean clearSelection();

  public abstract boolean selectAll();

  public abstract boolean startOperation();

  public abstract int getSelectedCount();

  public abstract void setStateListener(PageStateListener listener);
}
