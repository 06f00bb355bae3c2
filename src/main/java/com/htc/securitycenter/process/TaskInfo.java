package com.htc.securitycenter.process;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppInfo2 {
    private String packageName;
    private String label;
    private Drawable icon;
    /**
     * New entries start selected and not ignored.
     */
    private boolean selected = true;
    private boolean ignored = false;
    private int uid;
    
    public Drawable getIcon() {
        return this.icon;
    }
    
    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getSize() {
        return this.size;
    }
    
    public boolean isIgnored() {
        return this.ignored;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
        
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
    
    /**
     * Orders entries by size, largest first.
     */
    public static Comparator<AppInfo2> sizeComparator = new AppSizeComparator();
    /**
     * Package-private so AppSizeComparator can read it directly. It is a long, so values above
     * Integer.MAX_VALUE fit.
     */
    long size;
}
