/*
 * Base for this app's screens. onCreate builds an ActivityDecorator from the subclass's layout and
 * title resources and sets up the back button, and later lifecycle and configuration calls are
 * forwarded to it. As a LoadingListener it shows the decorator's progress indicator and a loading
 * message in the registered empty view. When loading finishes it hides the indicator and switches
 * the text to the subclass's empty-text resource. helper is only set once onCreate has run.
 */
package com.htc.securitycenter.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.securitycenter.R;

public abstract class BaseActivity extends Activity
  implements LoadingListener
{
  private static final String TAG = BaseActivity.class.getSimpleName();
  protected ActivityDecorator helper = null;
  private HtcEmptyView emptyView = null;

  public void setEmptyView(HtcEmptyView emptyView)
  {
    Log.i(TAG, "setEmptyView ");
    this.emptyView = emptyView;
  }

  protected abstract int getTitleRes();

  public abstract int getEmptyTextRes();

  @Override
  public void onLoadingStart()
  {
    Log.i(TAG, "onProgressStart ");
    if (helper != null)
      helper.setProgressVisibility(View.VISIBLE);
    if (emptyView != null)
    {
      Log.i(TAG, "setText loading ");
      emptyView.setText(R.string.dialog_loading);
    }
  }

  @Override
  public void onLoadingFinish()
  {
    Log.i(TAG, "onProgressFinished ");
    if (helper != null)
      helper.setProgressVisibility(View.GONE);
    if (emptyView != null)
    {
      Log.i(TAG, "setText empty ");
      emptyView.setText(getEmptyTextRes());
    }
  }

  protected abstract int getLayoutRes();

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Needs onCreate to have run first, since helper is dereferenced here without a check.
    this.helper.onConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // getLayoutRes and getTitleRes are called during the subclass's super.onCreate, so they must
    // not depend on subclass fields that are set later.
    this.helper = new ActivityDecorator(this);
    this.helper.onCreate(getLayoutRes());
    this.helper.setupBackButton();
    this.helper.setTitle(getTitleRes(), -1);
  }

  public void onDestroy()
  {
    this.helper.onDestroy();
    super.onDestroy();
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();
    this.helper.onResume();
  }

  public void onStart()
  {
    super.onStart();
  }
}
