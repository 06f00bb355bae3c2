/*
 * Runs an adapter's queryItems on a background thread. Back on the UI thread it hands the list to
 * updateItems, redraws the adapter and notifies its loading listener. onPreExecute fires
 * onLoadingStart first, so the listener sees start and then finish around each load.
 */
package com.htc.securitycenter.ui;

import android.os.AsyncTask;

import java.util.List;

class LoadDataTask extends AsyncTask
{
  final RefreshableAdapter owner;

  LoadDataTask(RefreshableAdapter owner)
  {
    super();
    this.owner = owner;
  }

  protected List loadInBackground(Void... params)
  {
    return this.owner.queryItems();
  }

  protected void deliverResult(List result)
  {
    super.onPostExecute(result);
    this.owner.updateItems(result);
    this.owner.notifyDataSetChanged();
    if (this.owner.listener != null)
      this.owner.listener.onLoadingFinish();
  }

  protected Object doInBackground(Object[] params)
  {
      return loadInBackground((Void[])params);
  }

  protected void onPostExecute(Object data)
  {
    deliverResult((List)data);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.owner.listener != null)
      this.owner.listener.onLoadingStart();
  }
}
