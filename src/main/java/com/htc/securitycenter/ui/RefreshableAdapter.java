/*
 * Base list adapter that keeps its rows in items and reloads them on request. start creates one
 * UpdateReceiver for the subclass's getDataSources events. That receiver calls refresh on
 * REQUEST_DATA, which starts a new LoadDataTask, or onIntentReceived on DATA_READY, which redraws
 * the list. stop unregisters the receiver and cancels any pending load.
 */
package com.htc.securitycenter.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshableAdapter<T> extends BaseAdapter implements PageDataSource {

    static final String TAG = RefreshableAdapter.class.getSimpleName();

    private BroadcastReceiver receiver = null;
    private AsyncTask<Void, Void, List<T>> loadTask = null;

    /**
     * getCount, getItem and the selection checks in SelectableListAdapter all bound positions by
     * this list's size.
     */
    protected final List<Object> items = new ArrayList<Object>();

    LoadingListener listener = null;

    @Override
    public void setLoadingListener(final LoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with logs and does not call notifyDataSetChanged, so notifying the list
     * is left to the caller.
     */
    protected void updateItems(List<T> logs) {
        Log.i(TAG, "updateItems()"+items.size());
        items.clear();
        items.addAll(logs);
    }

    protected abstract RefreshEvent[] getDataSources();

    @Override
    public void start() {
        RefreshEvent[] dataSources = getDataSources();
        // A null or empty event list means the adapter never receives broadcasts; the null check
        // stops repeated start calls from registering a second receiver.
        if (dataSources != null && dataSources.length > 0) {
            if(receiver==null) {
                receiver = new UpdateReceiver(this);
                RefreshBroadcaster.getInstance().registerReceiver(receiver, dataSources);
            }
            Log.i(TAG, " initialize() FINISHED");
        }
    }

    protected abstract List<T> queryItems();

    @Override
    public void stop() {
        if(receiver!=null) {
            RefreshBroadcaster.getInstance().unregisterReceiver(receiver);
            receiver=null;
        }

        // cancel(true) allows the running load thread to be interrupted.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position logs a warning and returns null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }else{
            Log.w(TAG, "Get sms item not boundary");
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever rows are replaced.
        return position;
    }

    @Override
    public void refresh() {
        // An earlier load that is still uncancelled is cancelled before its replacement starts.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new LoadDataTask(this);
        loadTask.execute();
    }

}
