package com.htc.securitycenter.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.securitycenter.R;
import com.htc.securitycenter.harassment.HarassmentActivity;
import com.htc.securitycenter.harassment.PhoneDeleteListAdapter;
import com.htc.securitycenter.harassment.PhoneListAdapter;
import com.htc.securitycenter.harassment.SmsDeleteListAdapter;
import com.htc.securitycenter.harassment.SmsListAdapter;

/**
 * One page of a ViewPager list. It picks its adapter from the PageType index stored in its
 * arguments.
 */
public class ListPageFragment extends Fragment
  implements LoadingListener
{
  private static final String TAG = ListPageFragment.class.getSimpleName();

  private HtcListView listView = null;
  private HtcEmptyView emptyView = null;
  private PageDataSource controller = null;
  /**
   * The first resume follows onCreateView, which has already set up the controller.
   */
  private boolean firstResume = true;

  public static ListPageFragment newInstance(PageType pageType)
  {
    ListPageFragment fmgr = new ListPageFragment();
    fmgr.setPageIndex(pageType.ordinal());
    return fmgr;
  }

  private void setPageIndex(int paramInt)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("index", paramInt);
    setArguments(localBundle);
  }

  private boolean isSmsPage()
  {
    return PageType.fromIndex(getPageIndex()) == PageType.SMS;
  }

  public int getPageIndex()
  {
    // Without a stored index this falls back to 0, the first PageType.
    return getArguments().getInt("index", 0);
  }

  public PageDataSource getController()
  {
    return this.controller;
  }

  @Override
  public void onLoadingStart()
  {
    Log.i(TAG, "onProgressStart " + getPageIndex());
    if (getActivity() instanceof BaseActivity)
    {
	  final BaseActivity activity = (BaseActivity) getActivity();
      if (activity instanceof ViewPagerActivity)
        ((ViewPagerActivity)activity).onPageLoadingStart(getPageIndex());
      else
        activity.onLoadingStart();
      if (emptyView != null)
      {
        emptyView.setText(R.string.dialog_loading);
      }
    }
  }

  @Override
  public void onLoadingFinish()
  {
    Log.i(TAG, "onProgressFinished " + getPageIndex());
    if (getActivity() instanceof BaseActivity)
    {
      final BaseActivity activity = (BaseActivity) getActivity();
      if (activity instanceof ViewPagerActivity)
        ((ViewPagerActivity)activity).onPageLoadingFinish(getPageIndex());
      else
        activity.onLoadingFinish();
      if (emptyView != null)
      {
        emptyView.setText(activity.getEmptyTextRes());
      }
    }
  }

  public boolean onContextItemSelected(MenuItem item)
  {
    boolean bool;
    // Every fragment may receive the selection. Only the one whose page index matches the item's
    // group id handles it.
    if (item.getGroupId() == getPageIndex())
    {
      ((ContextMenuPageAdapter)getController()).handleContextItem(getActivity(), item);
      bool = true;
    }
    else
    {
      bool = super.onContextItemSelected(item);
    }
    return bool;
  }

  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    ((ContextMenuPageAdapter)getController()).populateContextMenu(getActivity(), menu, view, menuInfo, getPageIndex());
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    Log.i(TAG, "onCreateView page fragment id: " + getPageIndex());
    int pageIndex = getPageIndex();
    Activity activity = getActivity();
    View view = paramLayoutInflater.inflate(R.layout.common_fragment_listpage, null, false);
    listView = (HtcListView)view.findViewById(R.id.list_view);
    emptyView = (HtcEmptyView)view.findViewById(R.id.empty_view);
    RefreshableAdapter localRefreshableAdapter = null;
    listView.setChoiceMode(2);
    listView.setEmptyView(emptyView);
    listView.setItemsCanFocus(true);
    listView.setFastScrollEnabled(true);
    PageType pageType = PageType.fromIndex(pageIndex);
    if (pageType != null)
    {
      switch (pageType)
      {
        case SMS:
          localRefreshableAdapter = new SmsListAdapter(activity);
          break;
        case PHONE:
          localRefreshableAdapter = new PhoneListAdapter();
          break;
        case SMS_DEL:
          localRefreshableAdapter = new SmsDeleteListAdapter();
          break;
        case PHONE_DEL:
          localRefreshableAdapter = new PhoneDeleteListAdapter();
          break;
        default:
          break;
      }
      if (localRefreshableAdapter != null)
      {
        listView.setAdapter(localRefreshableAdapter);
        if ((localRefreshableAdapter instanceof PageDataSource))
        {
          controller = ((PageDataSource)localRefreshableAdapter);
          controller.setLoadingListener(this);
          // Non-SMS pages load for as long as their view exists. The SMS page starts and stops
          // with resume and pause instead.
          if ((!isSmsPage()) && (controller != null))
          {
            controller.start();
            controller.refresh();
          }
          if (((localRefreshableAdapter instanceof ListPageController)) && ((getActivity() instanceof PageStateListener)))
            ((ListPageController)localRefreshableAdapter).setStateListener((PageStateListener)getActivity());
        }
        // The click listener is attached only when the adapter implements OnItemClickListener.
        if (((localRefreshableAdapter instanceof AdapterView.OnItemClickListener)) || ((activity instanceof HarassmentActivity)))
        {
          if ((localRefreshableAdapter instanceof AdapterView.OnItemClickListener))
            listView.setOnItemClickListener((AdapterView.OnItemClickListener)localRefreshableAdapter);
        }
      }
    }
    if ((activity instanceof HarassmentActivity))
      registerForContextMenu(listView);
    return view;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    // Mirrors onCreateView: non-SMS controllers stop when the view goes away.
    if ((!isSmsPage()) && (controller != null))
      controller.stop();
    if ((getActivity() == null) || (!(getActivity() instanceof HarassmentActivity)))
    {
      
    }
    else
    {
    	unregisterForContextMenu(listView);
    }
  }

  public void onPause()
  {
    super.onPause();
    if ((isSmsPage()) && (controller != null))
      controller.stop();
  }

  public void onResume()
  {
    super.onResume();
    if ((isSmsPage()) && (controller != null))
    {
      controller.start();
      controller.refresh();
    }
    if (firstResume)
    {
      firstResume = false;
    }
    else if (controller != null)
    {
      // Later resumes let the controller react with a null intent.
      controller.onIntentReceived((Intent)null);
    }
  }
}
