/*
 * Builds a sectioned list from two groups of AppItem entries, where each non-empty group gets a
 * header row followed by one row per item. Callers clear the groups and add primary and secondary
 * items, then the list view calls getCount, getItemViewType and getView to lay out and draw the
 * rows. Header text is formatted with counts read from static fields of AcceleratorActivity, so
 * AcceleratorActivity.instance must be set before any header row is drawn.
 */
package com.htc.securitycenter.accelerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.securitycenter.R;

import java.util.ArrayList;
import java.util.List;

class AcceleratorAdapter extends BaseAdapter {

    /**
     * Items of the first section, shown in rows 1 to size after its header at row 0.
     */
    private List<AppItem> primaryItems = new ArrayList<AppItem>();
    private List<AppItem> secondaryItems = new ArrayList<AppItem>();
    private LayoutInflater inflater;

    public AcceleratorAdapter(Context ctx) {
        this.inflater = LayoutInflater.from(ctx);
    }
    
    public void clearItems() {
        primaryItems.clear();
        secondaryItems.clear();
    }
    
    public void addPrimaryItem(AppItem item) {
        primaryItems.add(item);
    }
    
    public void addSecondaryItem(AppItem item) {
        secondaryItems.add(item);
    }

    @Override
    public int getCount() {
        
        // Each non-empty group adds its size plus one header row. Example: 3 primary and 2
        // secondary items give 4 + 3 = 7 rows; two empty groups give 0.
        int len = 0;
        
        if (primaryItems.size() > 0) {
            len += (primaryItems.size() + 1);
        }
        
        if (secondaryItems.size() > 0) {
            len += (secondaryItems.size() + 1);
        }
        
        return len;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Row of the second header, just after the primary header and its rows, or row 0 when the
     * primary group is empty. Example: 3 primary items put it at row 4.
     */
    private int getSecondaryHeaderRow() {
        return primaryItems.isEmpty() ? 0 : primaryItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        
        // Type 1 is the first header at row 0, type 2 is the header right after the primary rows
        // (row 0 when there are none), and 0 is an item row.
        if (position == getSecondaryHeaderRow()) {
            return 2;
        } else if (position == 0){
            return 1;
        } else {
            return 0;
        }
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is never reused, so every row gets
        // a fresh holder.
        final int type = getItemViewType(position);
        if(type==0){
            convertView = inflater.inflate(R.layout.specific_majorlistitem, null);
            ItemViewHolder holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.itemimage);
            holder.label = (TextView) convertView.findViewById(R.id.itemtext);
            convertView.setTag(holder);
            
             AppItem item = null;
            
             // Rows 1 to primaryItems.size() map to primary index position - 1. Later rows map
             // into the secondary group past its header. Example: with 3 primary items, row 6
             // gives index 6 - 4 - 1 = 1. With no primary items, row 1 gives secondary index 0.
             if (position <= primaryItems.size()) {
                 item = primaryItems.get(position - 1);
             } else if (secondaryItems.size() > 0) {
                 int index = position - getSecondaryHeaderRow() - 1;
                 
                 item = secondaryItems.get(index);
             }
            
             if (item != null) {
                 holder.icon.setBackground(item.getIcon());
                 holder.label.setText(item.getLabel());
             }
        } 
        else if(getItemViewType(position) == 1){
            convertView = inflater.inflate(R.layout.specific_separator_accelerator, null);
            TextView textSeparator = (TextView) convertView.findViewById(R.id.text_separator);
            // The first header shows end_process_with_count filled with
            // AcceleratorActivity.processedCount.
            textSeparator.setText(String.format(AcceleratorActivity.instance.getResources().getString(R.string.end_process_with_count), AcceleratorActivity.processedCount));
        }
        else{
            convertView = inflater.inflate(R.layout.specific_separator_accelerator, null);
            TextView textSeparator = (TextView) convertView.findViewById(R.id.text_separator);
            // The second header shows clear_cache_with_count filled with
            // AcceleratorActivity.clearedCount.
            textSeparator.setText(String.format(AcceleratorActivity.instance.getResources().getString(R.string.clear_cache_with_count), AcceleratorActivity.clearedCount));
        }
        return convertView;
    }
    
    @Override
    public int getViewTypeCount(){
        // Covers the three values that getItemViewType returns: 0, 1 and 2.
        return 3;
    }
}
