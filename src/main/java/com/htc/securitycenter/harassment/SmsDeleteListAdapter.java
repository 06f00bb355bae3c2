/*
 * Backs the SMS delete page by loading blocked messages through CallSmsHelper and drawing each as
 * a checkable row of number, body and time. getItemId gives each row its message id, and
 * runOperation hands getSelectedItemIds to deleteSmsByIds.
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

/**
 * 短信删除页面的ListView的适配器
 */
public class SmsDeleteListAdapter extends SelectableListAdapter<SmsEntry> {
    
    private static final String TAG = SmsDeleteListAdapter.class.getSimpleName();
    
    @Override
    protected RefreshEvent[] getDataSources() {
        // Returns null, whereas SmsListAdapter lists SMS_CHANGED.
        return null;
    }
    
    @Override
    protected List queryItems() {
        return getSmsItems();
    }

    @Override
    protected boolean runOperation() {
        // Deletes all selected ids in one helper call, whose boolean becomes the operation's
        // outcome.
        return CallSmsHelper.deleteSmsByIds(SCApplication.getAppContext(), getSelectedItemIds());
    }
       
    /**
     * call CallSmsHelper object function to get the sms list
     * @return The list of sms
     */
    protected ArrayList<SmsEntry> getSmsItems() {
        return CallSmsHelper.getBlockedSmsList(SCApplication.getAppContext());
    }
    /**
     * Override this method to set ID for each item.
     * 
     * @param position
     *            position of the item in adapter
     * @return 'id' of the item for the given position
     */
    @Override
    public long getItemId(int position) {
        // Items that are not an SmsEntry get id 0; an SmsEntry with id 17 at position 0 reports
        // 17.
        return items.get(position) instanceof SmsEntry ? ((SmsEntry) items.get(position)).getId() : 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableViewHolder holder;
        // A recycled view is reused only when tagged with a CheckableViewHolder; otherwise the
        // checkable layout is inflated and a new holder is attached.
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
        if (holder != null && item != null && item instanceof SmsEntry) {
            SmsEntry smsItem = (SmsEntry) item;
            holder.setTextsSingleLine(smsItem.getNumber(), smsItem.getBody(),false);
            holder.setStampTexts(CallSmsHelper.formatDateAndTime(parent.getContext(), smsItem.getDate()));
            // Check state is reapplied from the selection on every bind of a valid entry, so
            // recycled rows do not carry a previous position's tick.
            holder.setChecked(isSelected(position));
        } else {
            Log.e(TAG, "At getView() get sms item is null");
        }

        return convertView;
    }

}
