/*
 * Carries one RefreshEvent through AsyncTask. The event is kept in a field during doInBackground
 * so that onPostExecute, on the main thread, knows what the result answers. Only the first event
 * passed to execute is used.
 */
package com.htc.securitycenter.service;

import android.os.AsyncTask;
import android.os.Bundle;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

/**
 * Computes the value for one event in the background and sends it as DATA_READY.
 */
class UpdateTask extends AsyncTask<RefreshEvent, Void, Bundle> {

    final UpdateService service;
    private RefreshEvent event;

    UpdateTask(UpdateService service) {
        this.service = service;
    }

    @Override
    protected Bundle doInBackground(RefreshEvent... events) {
        event = events[0];
        return service.computeValue(event);
    }

    @Override
    protected void onPostExecute(Bundle extras) {
        // A null result means there is nothing to report, so no broadcast goes out.
        if (extras != null) {
            RefreshBroadcaster.getInstance().sendRefreshRequest(event, RefreshAction.DATA_READY, extras);
        }
    }
}
