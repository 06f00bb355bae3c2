package com.htc.securitycenter.accelerator;

import android.graphics.drawable.Drawable;

/**
 *  The utility class of information about the package including icon and name
 */
public class AppItem {
    /**
     * Stays null when ProgressHandler cannot find the package's icon.
     */
    private Drawable icon;
    /**
     * ProgressHandler stores the app's display label here.
     */
    private String label;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
