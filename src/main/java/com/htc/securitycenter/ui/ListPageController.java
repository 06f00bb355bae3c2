package com.htc.securitycenter.ui;

/**
 * ListPageFragment hands a PageStateListener activity to setStateListener.
 */
public abstract interface ListPageController extends PageDataSource
{
  public abstract boolean canDelete();

  public abstract boolean canEdit();

  public abstract boolean canSelect();

  public abstract int getLayoutResId();

  public abstract void setStateListener(PageStateListener paramPageStateListener);
}
