/*
 * Handles clicks on the suspension screen's top row. It flips the activity's master switch, pushes
 * the new state to every app through the adapter, then redraws the list.
 */
package com.htc.securitycenter.suspension;

import android.util.Log;
import android.view.View;

class SwitchClickListener implements View.OnClickListener
{
  final SuspensionActivity activity;

  SwitchClickListener(SuspensionActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    boolean bEnable = false;
    if (!this.activity.switchView.isChecked())
    {
      bEnable = true;
    }
    // The master switch is flipped here because updateAllSwitches never touches it.
    this.activity.switchView.setChecked(bEnable);
    if (this.activity.adapter != null)
    {
      this.activity.adapter.updateAllSwitches(bEnable);
      this.activity.adapter.notifyDataSetChanged();
    }
    else
    {
      Log.i(SuspensionActivity.TAG, "mAdapter is null");
    }
  }
}
