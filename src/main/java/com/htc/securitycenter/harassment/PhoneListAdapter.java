/*
 * Drives the blocked-calls tab: it loads blocked call logs, draws each as a two-line row, and
 * lists PHONE_CHANGED as its refresh event. A tap calls the number. A long press offers delete,
 * call and send SMS, where delete first goes through a confirm prompt whose
 * PhoneDeleteConfirmListener removes that single log. Both context-menu methods read the row
 * position from AdapterContextMenuInfo, so they rely on the menu coming from an AdapterView row.
 */
package com.htc.securitycenter.harassment;

import android.content.Context;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.htc.lib1.cc.widget.bf;
import com.htc.securitycenter.R;
import com.htc.securitycenter.SCApplication;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.process.CallSmsHelper;
import com.htc.securitycenter.ui.ContextMenuPageAdapter;
import com.htc.securitycenter.ui.TwoLineViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话拦截页面的ListView的适配器
 */
public class PhoneListAdapter extends
ContextMenuPageAdapter<CallLogEntry> implements AdapterView.OnItemClickListener {

	private static final String TAG = PhoneListAdapter.class.getSimpleName();

	// create the delete confirm dialog when long click the list item
    private void showPhoneDeleteDialog(Context context,CallLogEntry item) {
        // The builder gets the phone delete title and message, a confirm listener holding this
        // entry and context, and a cancel listener that does nothing; nothing is deleted until
        // confirm is clicked.
        bf builder = new bf(context);
        builder.a(context.getString(R.string.delete_phone_dialog_title)).
                b(context.getString(R.string.delete_phone_dialog_message)).
                a(context.getString(R.string.delete_common_positive_button),
                        new PhoneDeleteConfirmListener(this,item,context)).
                b(context.getString(R.string.delete_common_negative_button),
                        new PhoneDeleteCancelListener(this)).b();
    }
    // when the list item long clicked, it will create delete, call and sendsms options menu
    @Override
    public void populateContextMenu(Context context, ContextMenu menu,
            View v, ContextMenu.ContextMenuInfo menuInfo, int groupId) {
        // The cast assumes the menu was opened on an AdapterView row; any other menu info type
        // throws ClassCastException here.
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        CallLogEntry current = (CallLogEntry) getItem(position);
        // The header shows the contact name when it is present and non-empty, else the raw number;
        // for example, an unsaved caller shows its digits.
        if (current.getName() != null && !current.getName().isEmpty()) {
            menu.setHeaderTitle(current.getName());
        } else {
            menu.setHeaderTitle(current.getNumber());
        }
        menu.add(groupId, R.id.context_menu_delete, 0, R.string.title_pop_common_delete);
        menu.add(groupId, R.id.context_menu_call, 0, R.string.title_pop_common_call);
        menu.add(groupId, R.id.context_menu_sendSms, 0, R.string.title_pop_common_sendSms);
    }
    
    // option menu selected caller
    @Override
    public void handleContextItem(Context context, MenuItem item) {
        // Position is read again from the clicked item's menu info, so the handled entry is the
        // row the menu was built for.
        int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        CallLogEntry curritem = (CallLogEntry) getItem(position);
        // Ids match the R.id values added in populateContextMenu; any other id is ignored.
        switch (item.getItemId()) {
            case R.id.context_menu_delete:
                showPhoneDeleteDialog(context,curritem);
                break;
            case R.id.context_menu_sendSms:
                CallSmsHelper.sendSms(context, curritem.getNumber());
                break;
            case R.id.context_menu_call:
                CallSmsHelper.callNumber(context, curritem.getNumber());
                break;
            default:
                break;
        }
    }

    @Override
    protected RefreshEvent[] getDataSources() {
        return new RefreshEvent[] {
            RefreshEvent.PHONE_CHANGED
        };
    }
    /**
     * call Helper to get blocked call logs
     */
    protected ArrayList<CallLogEntry> getPhoneItems() {
        // Queries with the application context rather than a view's context.
        return CallSmsHelper.getBlockedCallLogs(SCApplication.getAppContext());
    }
    /**
     * rewrite the queryItems() in parent class ContextMenuPageAdapter<br>
     * @see com.htc.securitycenter.ui.ContextMenuPageAdapter#queryItems()
     */
    @Override
    protected List queryItems() {
        return getPhoneItems();
    }
    
    /**
     * rewrite getView, now it utilize twoLineViewholder, show name and number,
     * the indicator type and the time stamp from<br>
     * <br>com.htc.securitycenter.process.CallSmsHelper.formatDateAndTime<br>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        TwoLineViewHolder holder;
        // A recycled row is reused only when its tag is a TwoLineViewHolder; otherwise the list
        // item layout is inflated and a new holder is stored as its tag.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof TwoLineViewHolder) {
            holder = (TwoLineViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_harassment_listitem, null);
            holder = new TwoLineViewHolder(convertView);
            convertView.setTag(holder);
        }
 
        Object item = getItem(position);
        if (holder != null && item != null && item instanceof CallLogEntry) {
            CallLogEntry phoneItem = (CallLogEntry) item;
            // Unlike PhoneDeleteListAdapter, the unknown-name fallback here is only displayed and
            // is not written back into the entry.
            if (phoneItem.getName() != null && !phoneItem.getName().isEmpty()) {
                holder.setTexts(phoneItem.getName(), phoneItem.getNumber());
            } else {
                holder.setTexts(context.getString(R.string.phone_name_unknow), phoneItem.getNumber());
            }
        holder.setIndicatorType(phoneItem.getType());
        holder.setStampTexts(CallSmsHelper.formatDateAndTime(context, phoneItem.getDate()));
        } else {
            Log.e(TAG, "At getView() get phone item is null");
        }
        
        return convertView;
    }
 
    // call this number
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent view and ignores anything that is not a CallLogEntry,
        // so nothing is dialed for it.
        Object item = parent.getItemAtPosition(position);
        if (item != null && item instanceof CallLogEntry) {
            CallLogEntry call = (CallLogEntry) item;
            CallSmsHelper.callNumber(parent.getContext(), call.getNumber());
        }
    }
 
}
