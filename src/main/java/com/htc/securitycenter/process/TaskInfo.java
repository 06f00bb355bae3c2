/*
 * Describes one running-app row: package, label, icon, size and a checked flag for the list. The
 * size and its unit flag must be read together, and sizeComparator sorts rows by reading the
 * package-private size field directly.
 */
package com.htc.securitycenter.process;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class TaskInfo {
    private String packageName;
    private String label;
    private Drawable icon;
    /**
     * New entries start with their size in kilobytes and unchecked.
     */
    private boolean sizeInKilobytes = true;
    private boolean checked = false;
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

    /**
     * Read this together with isSizeInKilobytes: with the default true, a size of 1536 means 1.5
     * MB.
     */
    public long getSize() {
        return this.size;
    }
    
    public boolean isChecked() {
        return this.checked;
    }
    
    public boolean isSizeInKilobytes() {
        return this.sizeInKilobytes;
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

    public void setSizeInKilobytes(boolean sizeInKilobytes) {
        this.sizeInKilobytes = sizeInKilobytes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    /**
     * Orders entries by size, largest first.
     */
    public static Comparator<TaskInfo> sizeComparator = new AppSizeComparator();
    /**
     * Package-private so AppSizeComparator can read it directly. It is a long, so values above
     * Integer.MAX_VALUE fit.
     */
    long size;
}
