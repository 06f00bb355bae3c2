/*
 * Holds the icon and label views of one AcceleratorAdapter item row.
 */
package com.htc.securitycenter.accelerator;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView label;
}
