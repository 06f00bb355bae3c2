/*
 * Checks that reloading SmsDeleteListAdapter drops its whole selection, even rows that still
 * exist, and calls onRefresh once. Two messages are stored and the older one is selected by
 * position. The newer one is then deleted and the adapter refreshed, after which selectAll must
 * pick the remaining row.
 */
package com.htc.securitycenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentUris;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.harassment.SmsDeleteListAdapter;
import com.htc.securitycenter.process.CallSmsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectableListAdapterTest {

    @Test
    public void reloadDropsTheSelectionAndTellsTheListener() throws Exception {
        Host.registerHost();
        int older = (int) ContentUris.parseId(Host.addSms("100", "older", 1000L, 2));
        int newer = (int) ContentUris.parseId(Host.addSms("101", "newer", 2000L, 2));
        final int[] refreshes = new int[1];
        SmsDeleteListAdapter adapter = new SmsDeleteListAdapter();
        adapter.setStateListener(new PageStateListener() {
            @Override
            public void onOperationFinished(boolean success) {
            }

            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        adapter.refresh();
        Host.settle();
        // Position 1 gives the older message, so rows are listed newest first.
        adapter.onItemClick(null, null, 1, 1);
        assertEquals(Arrays.asList(older), adapter.getSelectedItemIds());

        CallSmsHelper.deleteSmsByIds(Host.app(), new ArrayList<Integer>(Arrays.asList(newer)));
        // Reset so that only the second reload is counted.
        refreshes[0] = 0;
        adapter.refresh();
        Host.settle();
        assertEquals(1, refreshes[0]);
        assertEquals(0, adapter.getSelectedCount());
        // Only one row remains, at position 0, and the older message is no longer selected even
        // though it still exists.
        assertFalse(adapter.isSelected(1));
        assertEquals(Arrays.asList(), adapter.getSelectedItemIds());
        adapter.selectAll();
        // selectAll reaches the remaining row again.
        assertEquals(Arrays.asList(older), adapter.getSelectedItemIds());
    }
}
