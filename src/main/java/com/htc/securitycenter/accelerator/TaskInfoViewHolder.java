/*
 * Caches the views of one TaskInfoAdapter row and the list position it currently shows.
 */
package com.htc.securitycenter.accelerator;

import android.widget.ImageView;
import android.widget.TextView;

class TaskInfoViewHolder {
    ImageView icon;
    TextView nameView;
    TextView memoryView;
    ImageView checkBox;
    boolean checked;
    int position;
}
