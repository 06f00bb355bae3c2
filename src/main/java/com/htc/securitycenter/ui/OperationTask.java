/*
 * Calls the adapter's runOperation on a background thread and passes its Boolean result back on
 * the main thread to notifyListener. startOperation creates and executes a new instance for each
 * operation.
 */
package com.htc.securitycenter.ui;

import android.os.AsyncTask;
import android.util.Log;

class OperationTask extends AsyncTask<Void, Void, Boolean> {

    final SelectableListAdapter adapter;

    OperationTask(SelectableListAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return adapter.runOperation();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        Log.i(SelectableListAdapter.TAG, "OperationTask: "+success);
        adapter.notifyListener(success);
    }
}
