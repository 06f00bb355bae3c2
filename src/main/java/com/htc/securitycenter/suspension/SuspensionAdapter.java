/*
 * Loads the non-system apps that hold the system-alert-window permission and records, for each
 * one, whether the overlay app-op is allowed. It keeps offCount, the number of apps whose op is
 * denied, in step with those flags. queryItems runs on LoadDataTask's background thread and
 * recomputes every flag and offCount, and getView draws each row from the cached flag. onItemClick
 * and updateAllSwitches write the op through AppPermissionHelper and then adjust the flags and
 * offCount. updateMasterSwitch leaves the master switch checked only when offCount is zero. Items
 * are cast to SystemAlertPermissionInfo, so the helper must return that subtype.
 */
package com.htc.securitycenter.suspension;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcSwitch;
import com.htc.securitycenter.R;
import com.htc.securitycenter.SCApplication;
import com.htc.securitycenter.process.AppInfo;
import com.htc.securitycenter.process.AppPermissionHelper;
import com.htc.securitycenter.process.AppTypeFilter;
import com.htc.securitycenter.process.SystemAlertPermissionInfo;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.ui.RefreshableAdapter;

import java.util.List;

public class SuspensionAdapter extends RefreshableAdapter<AppInfo> implements AdapterView.OnItemClickListener
{
  private static final String TAG = SuspensionAdapter.class.getSimpleName();
  private AppPermissionHelper permissionManager = null;
  private List<AppInfo> appInfos = null;
  /**
   * Number of listed apps whose op is currently denied; zero means the master switch should read
   * on.
   */
  private int offCount = 0;
  private HtcSwitch masterSwitch = null;
  
  public SuspensionAdapter(HtcSwitch masterSwitch)
  {
    permissionManager = new AppPermissionHelper(SCApplication.getInstance());
    this.masterSwitch = masterSwitch;
  }

  /**
   * Recounts from scratch over the whole list, for example ops allowed, denied and denied give
   * offCount 2; a null list leaves both the flags and offCount untouched.
   */
  private void refreshPermissionStates()
  {
    if (appInfos != null)
    {
      offCount = 0;
      for (int i = 0; i < appInfos.size(); i++)
      {
        SystemAlertPermissionInfo info = (SystemAlertPermissionInfo)appInfos.get(i);
        if (info != null)
        {
          // 24 is the app-op code for drawing over other apps
          boolean allowed = permissionManager.isOpAllowed(24, info.getUid(), info.getPackageName());
          info.setEnabled(allowed);
          if (!allowed)
          {
            offCount += 1;
          }
        }
        else
        {
          Log.i(TAG, "info is null");
        }
      }
      Log.i(TAG, "getSwitchOffCount:  " + offCount);
    }
  }

  /**
   * Writes the op only for apps whose flag differs, so apps that already match trigger no system
   * call. Afterwards offCount becomes 0 or the full count, for example 5 when five apps are turned
   * off. An empty list changes nothing.
   */
  public void updateAllSwitches(boolean bEnable)
  {
    Log.i(TAG, "updateSwitchState");
    if (getCount() != 0)
    {
      for (int i = 0; i < getCount(); i++)
      {
        SystemAlertPermissionInfo info = (SystemAlertPermissionInfo)getItem(i);
        if ((info != null) && (info.isEnabled() != bEnable))
        {
          permissionManager.setOpAllowed(24, info.getUid(), info.getPackageName(), bEnable);
          info.setEnabled(bEnable);
        }
      }
      if (bEnable)
      {
        this.offCount = 0;
      }
      else
      {
        this.offCount = getCount();
      }
      Log.i(TAG, "bEnable = " + bEnable + " and count = " + offCount);
    }
  }

  @Override
  protected RefreshEvent[] getDataSources()
  {
    return null;
  }

  @Override
  protected List<AppInfo> queryItems()
  {
    // The stored list is the one refreshPermissionStates annotates and the one returned to the
    // loader, so the flags and offCount describe the same items.
    appInfos = permissionManager.getAppsWithPermission("android.permission.SYSTEM_ALERT_WINDOW", AppTypeFilter.APP_TYPE_NON_SYSTEM);
    refreshPermissionStates();
    return appInfos;
  }

  /**
   * Unchecks the switch when any app is denied and checks it when none is; in every other case the
   * switch already matches, so setChecked is called only on a real change.
   */
  public void updateMasterSwitch()
  {
    if (masterSwitch != null)
    {
      if ((offCount > 0) && (masterSwitch.isChecked()))
      {
        masterSwitch.setChecked(false);
      }
      else if ((offCount == 0) && (!masterSwitch.isChecked()))
      {
        masterSwitch.setChecked(true);
      }
        else
        {
          Log.i(TAG, "count <0 and count = " + offCount + "and Keep the final state");
        }
      }
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Context context = parent.getContext();
    SuspensionViewHolder holder;
    // A recycled row is reused only when its tag is this holder type; otherwise a new row is
    // inflated and its three child views are cached in the tag.
    if ((convertView != null) && (convertView.getTag() != null) && ((convertView.getTag() instanceof SuspensionViewHolder)))
    {
      holder = (SuspensionViewHolder)convertView.getTag();
    }
    else
    {
      convertView = LayoutInflater.from(context).inflate(R.layout.common_suspension_listitem, null);
      holder = new SuspensionViewHolder(this);
      holder.icon = ((HtcListItemColorIcon)convertView.findViewById(R.id.suspension_icon));
      holder.nameView = ((HtcListItemSingleText)convertView.findViewById(R.id.suspension_name));
      holder.switchView = ((HtcSwitch)convertView.findViewById(R.id.suspension_switch));
      convertView.setTag(holder);
    }

    Object item = getItem(position);
    // A missing or non-AppInfo item leaves the row's previous contents in place.
    if ((holder == null) || (item == null) || (!(item instanceof AppInfo)))
    {
      Log.e(TAG, "getView mList_appInfos is null");
    }
    else
    {
      SystemAlertPermissionInfo info = (SystemAlertPermissionInfo)item;
      holder.icon.setColorIconImageDrawable(info.getIcon());
      holder.nameView.setText(info.getLabel());
      holder.switchView.setChecked(info.isEnabled());
    }
    return convertView;
  }

  /**
   * Sets the tapped app's op to the opposite of its cached flag. offCount goes down on allow,
   * never below zero, and up on deny; for example, allowing the only denied app takes offCount
   * from 1 to 0, so updateMasterSwitch checks the master switch. notifyDataSetChanged then redraws
   * the row's switch.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SystemAlertPermissionInfo info = (SystemAlertPermissionInfo)getItem(position);
    if (info != null)
    {
      boolean permissionChecked = false;
      if (!info.isEnabled())
      {
        permissionChecked = true;
      }
      permissionManager.setOpAllowed(24, info.getUid(), info.getPackageName(), permissionChecked);
      info.setEnabled(permissionChecked);
      if (permissionChecked)
      {
        if (offCount > 0)
        {
          offCount -= 1;
        }
      }
      else if (offCount >= 0)
      {
        offCount += 1;
      }
      Log.i(TAG, "permissionChecked = " + permissionChecked + " and count = " + offCount);
      updateMasterSwitch();
      notifyDataSetChanged();
    }
  }
}
