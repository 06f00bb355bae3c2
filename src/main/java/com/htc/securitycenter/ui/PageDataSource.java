/*
 * Contract for a list page's controller: start and stop, refresh, count, a loading listener and
 * intent notifications.
 */
package com.htc.securitycenter.ui;

import android.content.Intent;

public abstract interface PageDataSource
{
  public abstract int getCount();

  public abstract void onIntentReceived(Intent intent);

  public abstract void refresh();
  
  public abstract void setLoadingListener(LoadingListener listener);

  public abstract void start();

  public abstract void stop();
}
