package com.htc.securitycenter.process;

import android.graphics.drawable.Drawable;

/**
 * A plain holder for an app's icon, package name, label and flags. FirewallDbUtils writes the
 * label to the packagename column and the flags to the uid column.
 */
public class AppInfo {

	private Drawable icon;
	private String packageName;
	private String label;

	/**
	 * {@link #getFlags()}
	 */
	private int flags;

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * @param flags
	 *            {@link #getFlags()}
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

}
