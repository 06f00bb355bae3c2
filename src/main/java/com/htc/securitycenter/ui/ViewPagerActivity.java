package com.htc.securitycenter.ui;

import android.os.Bundle;
import android.util.Log;

import com.htc.lib1.cc.view.viewpager.HtcViewPager;
import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;

import java.util.ArrayList;

/**
 * Hosts paged lists and shows a single progress indicator while any page is still loading.
 */
public abstract class ViewPagerActivity extends BaseActivity
{
  private static final String TAG = ViewPagerActivity.class.getSimpleName();
  private HtcViewPager viewPager = null;
  /**
   * Page indices with a load in progress; each index appears at most once.
   */
  private final ArrayList<Integer> pendingProgress = new ArrayList();

  private void syncProgressVisibility()
  {
    boolean b = !this.pendingProgress.isEmpty();
    Log.d(TAG, "syncProgressVisiblity: " + b);
    if (b)
    {
      onLoadingStart();
    }
    else
    {
      onLoadingFinish();
    }
  }

  protected abstract a_2 createPagerAdapter();

  public void onPageLoadingStart(int paramInt)
  {
    Log.d(TAG, "onProgressStart @" + paramInt);
    if (!this.pendingProgress.contains(paramInt))
      this.pendingProgress.add(paramInt);
    syncProgressVisibility();
  }

  public void onPageLoadingFinish(int paramInt)
  {
    Log.d(TAG, "onProgressFinished @" + paramInt);
    // indexOf boxes the int and matches by value. remove(i) then removes by position, not by
    // value.
    int i = this.pendingProgress.indexOf(paramInt);
    if ((i >= 0) && (i < this.pendingProgress.size()))
    {
	    this.pendingProgress.remove(i);
    }
    // Called even when the page was not pending, so the indicator always reflects the set.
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
    a_2 adapter = createPagerAdapter();
    this.viewPager.setAdapter(adapter);
    this.viewPager.setCurrentItem(0);
    helper.setupBackButton();
    helper.setTitle(getTitleRes(), -1);
  }
}
