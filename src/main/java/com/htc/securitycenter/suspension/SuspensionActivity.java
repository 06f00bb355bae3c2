/*
 * Shows the non-system apps that hold the system-alert-window permission, each with its own
 * switch, under a top row whose master switch sets all of them at once. onCreate wires the list,
 * the empty view and the top row to a SuspensionAdapter that holds the master switch. onResume
 * starts the adapter, registers this activity as its loading listener and refreshes it, and
 * onPause stops it. When loading finishes, an empty list hides the top row; otherwise the master
 * switch is synced to the per-app states and the row is shown. The adapter and switch fields are
 * package-visible because SwitchClickListener reads them.
 */
package com.htc.securitycenter.suspension;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.lib1.cc.widget.HtcSwitch;
import com.htc.securitycenter.R;
import com.htc.securitycenter.ui.BaseActivity;

public class SuspensionActivity extends BaseActivity
{
  static final String TAG = SuspensionActivity.class.getSimpleName();
  SuspensionAdapter adapter = null;
  private HtcListItem topItem = null;
  HtcSwitch switchView = null;
  
  private void setupViews()
  {
    ((HtcListItemSingleText)findViewById(R.id.suspension_top_name)).setText(getResources().getString(R.string.firewall_applist));
    // A click anywhere on the top row, not only on the switch itself, flips the master switch
    // through SwitchClickListener.
    topItem.setOnClickListener(new SwitchClickListener(this));
  }
  
  @Override
  protected int getTitleRes()
  {
    return R.string.item_suspension_manager;
  }

  @Override
  public int getEmptyTextRes()
  {
    return R.string.emptydata;
  }

  @Override
  public void onLoadingStart()
  {
    Log.i(TAG, "onProgressStart ");

    super.onLoadingStart();
  }

  @Override
  public void onLoadingFinish()
  {
    Log.i(TAG, "onProgressFinished ");

    super.onLoadingFinish();

    // The null test comes before getCount, so a missing adapter is treated the same as an empty
    // list.
    if ((adapter == null) || ((adapter != null) && (adapter.getCount() == 0)))
    {
      topItem.setVisibility(View.GONE);
    }
    else
    {
      // By this point the query has recomputed offCount, so the master switch reflects the freshly
      // loaded states.
      adapter.updateMasterSwitch();
      topItem.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected int getLayoutRes()
  {
    return R.layout.common_suspension_activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    HtcListView listView = ((HtcListView)findViewById(R.id.list_view));
    HtcEmptyView emptyView = ((HtcEmptyView)findViewById(R.id.empty_view));
    topItem = (HtcListItem)findViewById(R.id.suspension_topitem);
    switchView = (HtcSwitch)findViewById(R.id.suspension_htcswitch);
    
    // The adapter gets the master switch so it can check or uncheck it as per-app states change.
    adapter = new SuspensionAdapter(switchView);
    setupViews();
    setEmptyView(emptyView);

    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    listView.setEmptyView(emptyView);
    listView.setItemsCanFocus(true);
    listView.setFastScrollEnabled(true);
    // The adapter also handles row clicks, and each click flips that app's permission.
    listView.setOnItemClickListener(adapter);
    listView.setAdapter(adapter);
  }



  public void onPause()
  {
    if (adapter != null)
    {
      adapter.stop();
    }
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();

    if (adapter != null)
    {
      adapter.start();
      // The listener is registered before refresh, so a load started by the refresh can report its
      // start and finish to this activity.
      adapter.setLoadingListener(this);
      adapter.refresh();
    }
  }
}
