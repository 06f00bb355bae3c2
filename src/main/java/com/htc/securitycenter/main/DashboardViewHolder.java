/*
 * Caches the three child views of one grid cell so recycled cells skip findViewById.
 */
package com.htc.securitycenter.main;

import android.widget.ImageView;
import android.widget.TextView;

class DashboardViewHolder {
    final DashboardAdapter adapter;
    ImageView icon;
    TextView title;
    TextView content;

    DashboardViewHolder(DashboardAdapter adapter) {
        this.adapter = adapter;
    }
}
