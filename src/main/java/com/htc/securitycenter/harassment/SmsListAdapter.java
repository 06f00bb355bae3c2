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
import com.htc.securitycenter.receiver.SmsContentObserver;
import com.htc.securitycenter.ui.ContextMenuPageAdapter;
import com.htc.securitycenter.ui.TwoLineViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信拦截页面的ListView的适配器
 */
public class SmsListAdapter extends ContextMenuPageAdapter<SmsEntry> implements AdapterView.OnItemClickListener {

    private static final String TAG = SmsListAdapter.class.getSimpleName();
    // notify the changes of android system sms database
    private SmsContentObserver smsObserver = null;
    /**
     * Kept for the SMS observer registered in start. A null context means no observer is created.
     */
    private Context context = null;
    
    public SmsListAdapter(Context context) {
        this.context = context;
    }

    // create the delete confirm dialog when long click the list item
    private void showSmsDeleteDialog (Context context,SmsEntry item){
        // Confirming deletes only this message through SmsDeleteConfirmListener; cancelling
        // changes nothing.
        bf builder = new bf(context);
        builder.a(context.getString(R.string.delete_sms_dialog_title)).
                b(context.getString(R.string.delete_sms_dialog_message)).
                a(context.getString(R.string.delete_common_positive_button),
                        new SmsDeleteConfirmListener(this,item,context)).
                b(context.getString(R.string.delete_common_negative_button),
                        new SmsDeleteCancelListener(this)).b();
    }

    // when the list item long clicked, it will create options menu for sms:delete, sendsms and call
    @Override
    public void populateContextMenu(Context context, ContextMenu menu,
            View v, ContextMenu.ContextMenuInfo menuInfo, int groupId) {
        // The header is a fixed title here, unlike the call-log list, which shows the contact name
        // or number.
        menu.setHeaderTitle(context.getString(R.string.title_sms_pop));
        // All three items share order 0, so they appear as added: delete, send SMS, call.
        menu.add(groupId, R.id.context_menu_delete, 0, R.string.title_pop_common_delete);
        menu.add(groupId, R.id.context_menu_sendSms, 0, R.string.title_pop_common_sendSms);
        menu.add(groupId, R.id.context_menu_call, 0, R.string.title_pop_common_call);

    }
    // handle the selected context menu item
    @Override
    public void handleContextItem(Context context, MenuItem item) {
        // The position is taken from the long-pressed row's menu info.
        int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        SmsEntry currItem = (SmsEntry) getItem(position);
        switch (item.getItemId()) {
            case R.id.context_menu_delete:
                showSmsDeleteDialog(context ,currItem);
                break;
            case R.id.context_menu_sendSms:
                CallSmsHelper.sendSms(context, currItem.getNumber());
                break;
            case R.id.context_menu_call:
                CallSmsHelper.callNumber(context, currItem.getNumber());
                break;
            default:
                break;
        }
    }

    // refresh on SMS_CHANGED
    @Override
    protected RefreshEvent[] getDataSources() {
        // The list reloads when SMS_CHANGED is raised.
        return new RefreshEvent[] {
            RefreshEvent.SMS_CHANGED
        };
    }

    @Override
    public void start() {
        super.start();
        // At most one observer is registered at a time; stop clears the field so a later start
        // registers a new one.
        if (this.smsObserver == null && this.context != null) {
            this.smsObserver = new SmsContentObserver(context, null);           
            this.smsObserver.register();
        }
    }
    /**
     * rewrite the queryItems() in parent class ContextMenuPageAdapter<br>
     * @see com.htc.securitycenter.ui.ContextMenuPageAdapter#queryItems()
     */
    @Override
    public List queryItems() {
        return getSmsItems();
    }

    @Override
    public void stop() {
        super.stop();
        // super.stop runs first, and then the observer created in start is unregistered.
        if (this.smsObserver != null) {
            this.smsObserver.unregister();
            this.smsObserver = null;
        }
    }

    /**
     * call CallSmsHelper object function to get the sms list
     * @return The list of sms
     */
    public ArrayList<SmsEntry> getSmsItems() {
        // Always queries through the application context, not the context passed to the
        // constructor.
        return CallSmsHelper.getBlockedSmsList(SCApplication.getAppContext());
    }

    /**
     * rewrite getView, now it utilize twoLineViewholder, show number and message in single lines
     * and the time stamp from <br>
     * <br>com.htc.securitycenter.process.CallSmsHelper.formatDateAndTime<br>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TwoLineViewHolder holder;
        // A recycled row is reused only when it carries a TwoLineViewHolder; otherwise a fresh row
        // is inflated and tagged.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof TwoLineViewHolder) {
            holder = (TwoLineViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_harassment_listitem, null);
            holder = new TwoLineViewHolder(convertView);
            convertView.setTag(holder);
        }
 
        Object item = getItem(position);
        if (holder != null && item != null && item instanceof SmsEntry) {
            SmsEntry smsItem = (SmsEntry) item;
            // The sender number is on the first line and the message body on the second, each kept
            // to one line.
            holder.setTextsSingleLine(smsItem.getNumber(), smsItem.getBody(),false);
            holder.setStampTexts(CallSmsHelper.formatDateAndTime(context, smsItem.getDate()));

        } else {
            // An item that is not an SmsEntry leaves the row showing whatever it last held.
            Log.e(TAG, "At getView() get sms item is null");
        }
 
        return convertView;
    }

    /**
     * click the list item, send sms to this number
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap opens an SMS to the sender, where a tap in the call-log list places a call.
        Object item = parent.getItemAtPosition(position);
        if (item != null && item instanceof SmsEntry) {
            SmsEntry sms = (SmsEntry) item;
            CallSmsHelper.sendSms(parent.getContext(), sms.getNumber());
        }
    }
}
