/*
 * Launches the tapped dashboard item, looking it up by grid position through the fragment's
 * adapter.
 */
package com.htc.securitycenter.main;

import android.view.View;
import android.widget.AdapterView;

import com.htc.securitycenter.dashboard.DashboardItem;

class DashboardItemClickListener implements AdapterView.OnItemClickListener{
    final DashboardFragment fragment;
    
    DashboardItemClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Object obj = fragment.adapter.getItem(position);
        // The adapter's getItem returns null when it has no manager, so such taps do nothing.
        if (obj != null) {
            ((DashboardItem) obj).launch();
        }
        
    }
}
