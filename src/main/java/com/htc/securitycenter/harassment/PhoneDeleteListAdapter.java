/*
 * Backs the call-log delete page by loading blocked call logs through CallSmsHelper and drawing
 * each as a checkable row with name, number, type indicator and time. getItemId gives each row its
 * call-log id, and runOperation hands getSelectedItemIds to deleteCallLogsByIds in one call.
 */
package com.htc.securitycenter.harassment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.htc.securitycenter.R;
import com.htc.securitycenter.SCApplication;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.process.CallSmsHelper;
import com.htc.securitycenter.ui.CheckableViewHolder;
import com.htc.securitycenter.ui.SelectableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhoneDeleteListAdapter extends SelectableListAdapter<CallLogEntry> {

    private static final String TAG = PhoneDeleteListAdapter.class.getSimpleName();
    
    @Override
    protected RefreshEvent[] getDataSources() {
        // Returns null, whereas PhoneListAdapter lists PHONE_CHANGED.
        return null;
    }
    
    public ArrayList<CallLogEntry> getPhoneItems() {
        return CallSmsHelper.getBlockedCallLogs(SCApplication.getAppContext());
    }
    
    @Override
    public List queryItems() {
        return getPhoneItems();
    }

    @Override
    public boolean runOperation() {
        return CallSmsHelper.deleteCallLogsByIds(SCApplication.getAppContext(), getSelectedItemIds());
    }
    
    @Override
    public long getItemId(int position) {
        // Items that are not a CallLogEntry get id 0; a CallLogEntry with id 42 at position 3
        // reports 42.
        return items.get(position) instanceof CallLogEntry ? ((CallLogEntry) items.get(position)).getId() : 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableViewHolder holder;
        // A recycled row is reused only when its tag is a CheckableViewHolder; otherwise the
        // checkable item layout is inflated and a new holder is stored as its tag.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof CheckableViewHolder) {
            holder = (CheckableViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.common_harassmentdelete_listitem, null);
            holder = new CheckableViewHolder(convertView);
            convertView.setTag(holder);
        }

        Object item = getItem(position);
        if (holder != null && item != null && item instanceof CallLogEntry) {
            CallLogEntry phoneItem = (CallLogEntry) item;
            if (phoneItem.getName() != null && !phoneItem.getName().isEmpty()) {
                holder.setTextsSingleLine(phoneItem.getName(), phoneItem.getNumber(),false);
            } else {
                // A blank name is written back into the entry itself as the unknown-name string,
                // so later getName calls on that entry return that text.
                phoneItem.setName(parent.getContext().getString(R.string.phone_name_unknow));
                holder.setTextsSingleLine(phoneItem.getName(), phoneItem.getNumber(),false);
            }
            holder.setIndicatorType(phoneItem.getType());

            holder.setStampTexts(CallSmsHelper.formatDateAndTime(parent.getContext(), phoneItem.getDate()));
            // Check state is reapplied from the selection on every bind of a valid entry, so a
            // recycled row does not keep the tick of its previous position.
            holder.setChecked(isSelected(position));
        } else {
            Log.e(TAG, "At getView() get phone item is null");
        }

        return convertView;
    }
    
}
