/*
 * Supplies the single-entry popup menu shown from MainActivity's leave button. Each row is a
 * centered text item, and tapping the first row runs LeaveMenuItemListener, which goes on to the
 * leave dialog.
 */
package com.htc.securitycenter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.lib1.cc.widget.HtcListItem1LineCenteredText;
import com.htc.securitycenter.R;

class LeaveMenuAdapter extends BaseAdapter{
    
    final MainActivity  activity;
    private String[] menuItems;
    
    LeaveMenuAdapter(MainActivity activity) {
        this.activity = activity;
        // The menu holds exactly one entry, the leave-service string, so getCount returns 1.
        menuItems = new String[] {activity.getString(R.string.leave_service)};
    }
    


    @Override
    public int getCount() {
        return menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        return menuItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HtcListItem1LineCenteredText itemText;
        View v;
        
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            
            // Inflating with the parent but attachToRoot false gives correct layout params without
            // adding the row to the parent here.
            v = inflater.inflate(R.layout.popup_menu_listitem, parent, false);
            itemText = (HtcListItem1LineCenteredText)v.findViewById(R.id.text);
            itemText.setTextStyle(R.style.darklist_primary_m);
            v.setTag(itemText);
            // The listener is attached only when a row is first created, so a recycled row keeps
            // the listener it was given then. With one entry every row is position 0 and gets the
            // leave action.
            if(position == 0) {
                v.setOnClickListener(new LeaveMenuItemListener(this));
            }
        } else {
            v = convertView;
            itemText = (HtcListItem1LineCenteredText)v.getTag();
        }
        itemText.setText(menuItems[position]);
        return v;
    }
    
}
