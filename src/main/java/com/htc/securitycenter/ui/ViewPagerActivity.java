/*
 * Base for paged screens: onCreate installs the adapter from createPagerAdapter in the layout's
 * pager and opens the first page. Pages report loading by index, and pendingProgress holds the
 * indices still loading, each at most once. After each report, the shared indicator and empty text
 * show loading while any page remains and finished once none do.
 */
package com.htc.securitycenter.ui;

import android.os.Bundle;
import android.util.Log;

import com.htc.lib1.cc.view.viewpager.HtcViewPager;
import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;

import java.util.ArrayList;

public abstract class ViewPagerActivity extends BaseActivity
{
  private static final String TAG = ViewPagerActivity.class.getSimpleName();
  private HtcViewPager viewPager = null;
  private final ArrayList<Integer> pendingProgress = new ArrayList();

  private void syncProgressVisibility()
  {
    boolean anyPageLoading = !this.pendingProgress.isEmpty();
    Log.d(TAG, "syncProgressVisiblity: " + anyPageLoading);
    if (anyPageLoading)
    {
      onLoadingStart();
    }
    else
    {
      onLoadingFinish();
    }
  }

  protected abstract a_2 createPagerAdapter();

  public void onPageLoadingStart(int pageIndex)
  {
    Log.d(TAG, "onProgressStart @" + pageIndex);
    // Both calls autobox the index and compare by value, so repeated starts from one page are
    // recorded once.
    if (!this.pendingProgress.contains(pageIndex))
      this.pendingProgress.add(pageIndex);
    syncProgressVisibility();
  }

  public void onPageLoadingFinish(int pageIndex)
  {
    Log.d(TAG, "onProgressFinished @" + pageIndex);
    // indexOf finds the boxed index by value, then remove(int) deletes by position; for example,
    // pending [2, 0] and finishing page 0 gives position 1 and leaves [2].
    int i = this.pendingProgress.indexOf(pageIndex);
    if ((i >= 0) && (i < this.pendingProgress.size()))
    {
	    this.pendingProgress.remove(i);
    }
    syncProgressVisibility();
  }

  @Override
  protected int getLayoutRes()
  {
    return R.layout.common_activity_htcviewpager;
  }

  public int getCurrentPage()
  {
    return this.viewPager.getCurrentItem();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.viewPager = ((HtcViewPager)findViewById(R.id.view_pager));
    this.viewPager.setAdapter(createPagerAdapter());
    this.viewPager.setCurrentItem(0);
    // The back button and title are set again after the pager is installed, although
    // BaseActivity.onCreate already set them.
    helper.setupBackButton();
    helper.setTitle(getTitleRes(), -1);
  }
}
