/*
 * Feeds dashboard items from an ItemListManager into a grid, one inflated cell per item showing
 * icon, title and summary. The count and items are read live from the manager on every call, so
 * notifyDataSetChanged is enough to show new data. Cells are recycled through a
 * DashboardViewHolder kept as the view tag.
 */
package com.htc.securitycenter.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.dashboard.DashboardItem;
import com.htc.securitycenter.refresh.ItemListManager;

public class DashboardAdapter extends BaseAdapter {
	
	private Context context;
    private ItemListManager dashboardManager;
    
	public DashboardAdapter(Context context, ItemListManager manager) {
		this.context = context;
		dashboardManager = manager;
	}
	@Override
	public int getCount() {
    	// A null manager gives an empty grid plus an error log instead of a crash.
    	if (dashboardManager != null) {
            return dashboardManager.getItems().size();
    	} else {
    		Log.e(DashboardAdapter.class.getSimpleName(), "mDashboardManager is null");
    		return 0;
    	}
	}

	@Override
	public Object getItem(int position) {
    	if (dashboardManager != null) {
            return dashboardManager.getItems().get(position);
    	} else {
    		Log.e(DashboardAdapter.class.getSimpleName(), "mDashboardManager is null");
    		return null;
    	}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v;
    	DashboardViewHolder dvh;

    	if (dashboardManager == null) {
            // Without a manager, a bare cell is returned with no holder tag attached.
            return LayoutInflater.from(context).inflate(R.layout.specific_main_griditem, null);
    	}
    	if (convertView == null) {
            dvh = new DashboardViewHolder(this);
            v = LayoutInflater.from(context).inflate(R.layout.specific_main_griditem, null);
            dvh.icon = (ImageView) v.findViewById(R.id.item_icon);
            dvh.title = (TextView) v.findViewById(R.id.item_title);
            dvh.content = (TextView) v.findViewById(R.id.item_content);
            v.setTag(dvh);
    	} else {
            v = convertView;
            // A recycled cell comes from the branch above, which sets the holder as its tag.
            dvh = (DashboardViewHolder) v.getTag();
    	}

    	// Items are fetched through the manager's getItem, not this adapter's getItem. A null item
    	// leaves a recycled cell showing its previous contents.
    	DashboardItem item = dashboardManager.getItem(position);
    	if (item != null) {
            dvh.icon.setImageDrawable(item.getIcon());
            dvh.title.setText(item.getTitle());
            
            dvh.content.setText(item.getSummary());
    	}
    	
		return v;
	}
    
}
