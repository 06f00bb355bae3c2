/*
 * One page of a paged list screen. newInstance stores the PageType ordinal in the arguments, and
 * onCreateView builds the matching list adapter, which becomes the controller when it is a
 * PageDataSource. The fragment is the controller's LoadingListener and relays each load's start
 * and finish to the host activity, or to a ViewPagerActivity's per-page tracking, while swapping
 * the empty-view text. The SMS page starts and refreshes its controller on resume and stops it on
 * pause; other pages do this when the view is created and destroyed. For HarassmentActivity hosts,
 * context menus are built and handled by the adapter.
 */
package com.htc.securitycenter.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.securitycenter.R;
import com.htc.securitycenter.harassment.HarassmentActivity;
import com.htc.securitycenter.harassment.PhoneDeleteListAdapter;
import com.htc.securitycenter.harassment.PhoneListAdapter;
import com.htc.securitycenter.harassment.SmsDeleteListAdapter;
import com.htc.securitycenter.harassment.SmsListAdapter;

public class ListPageFragment extends Fragment
  implements LoadingListener
{
  private static final String TAG = ListPageFragment.class.getSimpleName();

  private HtcListView listView = null;
  private HtcEmptyView emptyView = null;
  private PageDataSource controller = null;
  /**
   * Makes onResume skip onIntentReceived the first time, so only later resumes notify the
   * controller.
   */
  private boolean firstResume = true;

  public static ListPageFragment newInstance(PageType pageType)
  {
    ListPageFragment fragment = new ListPageFragment();
    // The index lives in the arguments bundle, which the framework keeps when it recreates the
    // fragment.
    fragment.setPageIndex(pageType.ordinal());
    return fragment;
  }

  private void setPageIndex(int pageIndex)
  {
    Bundle args = new Bundle();
    args.putInt("index", pageIndex);
    setArguments(args);
  }

  private boolean isSmsPage()
  {
    // An out-of-range index maps to null, which never equals SMS.
    return PageType.fromIndex(getPageIndex()) == PageType.SMS;
  }

  public int getPageIndex()
  {
    // Falls back to 0, the SMS page, when the key is absent; newInstance guarantees that the
    // arguments exist.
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
    // Reports only to a BaseActivity host. A ViewPagerActivity tracks each page index, so its
    // indicator stays on until every page has finished.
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
    boolean handled;
    // Menu items carry the page index as their group id, so only items from this page's menu are
    // handled here and all others go to super.
    if (item.getGroupId() == getPageIndex())
    {
      ((ContextMenuPageAdapter)getController()).handleContextItem(getActivity(), item);
      handled = true;
    }
    else
    {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    ((ContextMenuPageAdapter)getController()).populateContextMenu(getActivity(), menu, view, menuInfo, getPageIndex());
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Log.i(TAG, "onCreateView page fragment id: " + getPageIndex());
    int pageIndex = getPageIndex();
    Activity activity = getActivity();
    // Inflated without being attached to the container, because the fragment manager adds the
    // returned view itself.
    View view = inflater.inflate(R.layout.common_fragment_listpage, null, false);
    listView = (HtcListView)view.findViewById(R.id.list_view);
    emptyView = (HtcEmptyView)view.findViewById(R.id.empty_view);
    RefreshableAdapter adapter = null;
    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    listView.setEmptyView(emptyView);
    listView.setItemsCanFocus(true);
    listView.setFastScrollEnabled(true);
    // An index with no listed case, or outside the enum range, gets no adapter and shows only the
    // empty view.
    PageType pageType = PageType.fromIndex(pageIndex);
    if (pageType != null)
    {
      switch (pageType)
      {
        case SMS:
          adapter = new SmsListAdapter(activity);
          break;
        case PHONE:
          adapter = new PhoneListAdapter();
          break;
        case SMS_DEL:
          adapter = new SmsDeleteListAdapter();
          break;
        case PHONE_DEL:
          adapter = new PhoneDeleteListAdapter();
          break;
        default:
          break;
      }
      if (adapter != null)
      {
        listView.setAdapter(adapter);
        // Only PageDataSource adapters become the controller; for any other adapter the controller
        // stays null and the lifecycle hooks skip it.
        if ((adapter instanceof PageDataSource))
        {
          controller = adapter;
          controller.setLoadingListener(this);
          // Non-SMS pages start and load here, once per view; the SMS page waits for onResume.
          if ((!isSmsPage()) && (controller != null))
          {
            controller.start();
            controller.refresh();
          }
          // The host receives page-state callbacks only when it implements PageStateListener.
          if (((adapter instanceof ListPageController)) && ((getActivity() instanceof PageStateListener)))
            ((ListPageController)adapter).setStateListener((PageStateListener)getActivity());
        }
        if (((adapter instanceof AdapterView.OnItemClickListener)) || ((activity instanceof HarassmentActivity)))
        {
          if ((adapter instanceof AdapterView.OnItemClickListener))
            listView.setOnItemClickListener((AdapterView.OnItemClickListener)adapter);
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
    // Mirrors onCreateView: a non-SMS controller is stopped together with its view.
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
    // The SMS controller follows the fragment's pause and resume, so it is stopped while the page
    // is in the background.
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
      // Later resumes pass a null intent, so onIntentReceived must accept null.
      controller.onIntentReceived(null);
    }
  }
}
