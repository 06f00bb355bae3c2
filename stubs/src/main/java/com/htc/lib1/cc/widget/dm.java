// Stand-in for the outside UI library's popup list menu; a ListPopupWindow anchored to a view.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class dm extends ListPopupWindow {

    private final Context context;
    private ListAdapter adapter;

    public dm(Context context) {
        super(context);
        this.context = context;
    }

    public void a(View anchor) {
        setAnchorView(anchor);
    }

    public void a(boolean modal) {
        setModal(modal);
    }

    public void i(int inputMethodMode) {
        setInputMethodMode(inputMethodMode);
    }

    public void a(ListAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void j() {
        // The anchor is a small button, so size the popup to its widest row instead.
        if (adapter != null) {
            setContentWidth(measureContentWidth());
        }
        show();
    }

    public void k() {
        dismiss();
    }

    public boolean y() {
        return isShowing();
    }

    private int measureContentWidth() {
        int width = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup parent = new FrameLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            row.measure(spec, spec);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }
}
