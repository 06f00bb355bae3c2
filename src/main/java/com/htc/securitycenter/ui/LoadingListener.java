/*
 * Callbacks around a data load: start before the query runs, finish after the results have been
 * applied.
 */
package com.htc.securitycenter.ui;

public abstract interface LoadingListener
{
  public abstract void onLoadingFinish();

  public abstract void onLoadingStart();
}
