/*
 * Receives an operation's success or failure and a notice to refresh.
 */
package com.htc.securitycenter.ui;

public abstract interface PageStateListener
{
  public abstract void onOperationFinished(boolean success);

  public abstract void onRefresh();
}
