/*
 * Caches a suspension row's icon, name and switch views, together with the owning adapter;
 * SuspensionAdapter.getView fills it and stores it as the row's tag.
 */
package com.htc.securitycenter.suspension;

import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcSwitch;

class SuspensionViewHolder
{
  HtcListItemColorIcon icon;
  HtcListItemSingleText nameView;
  HtcSwitch switchView;
  final SuspensionAdapter adapter;

  SuspensionViewHolder(SuspensionAdapter adapter)
  {
    this.adapter = adapter;
  }
}
