/*
 * Adds position-based multi-selection and one background operation to the refreshable adapter. A
 * click toggles a position in selectedPositions, and selectAll and clearSelection rewrite the
 * whole set; each of these is followed by notifyDataSetChanged. updateItems empties the selection
 * because the old positions no longer match the new rows. The operation result comes back from
 * OperationTask through notifyListener to the PageStateListener.
 */
package com.htc.securitycenter.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a set of selected row positions over the base adapter's items and runs runOperation on a
 * background task when startOperation is called.
 */
public abstract class SelectableListAdapter<T> extends RefreshableAdapter<T> implements AdapterView.OnItemClickListener, ListPageController {

    static final String TAG = SelectableListAdapter.class.getSimpleName();

    /**
     * Holds boxed row positions in the order they were selected.
     */
    private final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    private AsyncTask<Void, Void, Boolean> operationTask = null;

    private PageStateListener stateListener = null;

    @Override
    public void setStateListener(final PageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    protected void updateItems(List<T> logs) {
        // After the replacement the old positions would point at different rows, so the selection
        // is emptied and the listener is told to refresh.
        super.updateItems(logs);
        selectedPositions.clear();
        if(stateListener!=null) {
            stateListener.onRefresh();
        }
    }

    public boolean selectItem(int position) {
        Log.i(TAG, "selectItem: " + position);
        // Duplicates and out-of-range positions are rejected with false; with 3 items,
        // selectItem(3) returns false.
        if (position >= 0 && position < items.size() && !selectedPositions.contains(position)) {
            selectedPositions.add(position);
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread from OperationTask; with no listener set, the result is dropped and
     * false is returned.
     */
    public boolean notifyListener(boolean success) {
        if (stateListener != null) {
            stateListener.onOperationFinished(success);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        super.start();
        Log.i(TAG, " initialize() FINISHED");
    }

    public boolean deselectItem(int position) {
        Log.i(TAG, "deselectItem: " + position);
        if (position >= 0 && position < items.size()) {
            // indexOf boxes position and returns where it sits in the list: with selection [4, 2]
            // and position 2 it gives index 1, which remove(int) then drops. Passing position
            // straight to remove would drop index 2 instead.
            int deletePos = selectedPositions.indexOf(position);
            if (deletePos >= 0 && deletePos < selectedPositions.size()) {
                selectedPositions.remove(deletePos);
                return true;
            }
        }
        return false;
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    protected abstract boolean runOperation();

    @Override
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    @Override
    public boolean selectAll() {
        // An empty adapter leaves the selection unchanged and returns false; otherwise the
        // selection becomes 0 to size-1, for example [0, 1, 2] for three rows.
        if (!items.isEmpty()) {
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedPositions.add(i);
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean startOperation() {
        // A pending earlier operation is cancelled before the new one starts; the method returns
        // true in every case.
        if (operationTask != null && !operationTask.isCancelled()) {
            operationTask.cancel(true);
        }
        operationTask = new OperationTask(this);
        operationTask.execute();
        return true;
    }

    /**
     * Because getItemId returns the position, these ids equal the selected positions, in selection
     * order.
     */
    public ArrayList<Integer> getSelectedItemIds() {
        ArrayList<Integer> selectedId = new ArrayList<Integer>();
        for (Integer position : selectedPositions) {
            selectedId.add((int) getItemId(position));
        }
        return selectedId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the position, then refreshes the state listener and redraws so rows show the new
        // selection.
        if (isSelected(position)) {
            deselectItem(position);
        } else {
            selectItem(position);
        }
        if(stateListener!=null) {
            stateListener.onRefresh();
        }
        notifyDataSetChanged();
    }
}
