package com.htc.securitycenter.process;

import android.graphics.drawable.Drawable;

/**
 * A plain holder for an app's icon, package name, label and uid. FirewallDbUtils writes the
 * package name to the packagename column and the uid to the uid column.
 */
public class AppInfo {

	private Drawable icon;
	private String packageName;
	private String label;

	/**
	 * {@link #getUid()}
	 */
	private int uid;

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * @param uid
	 *            {@link #getUid()}
	 */
	public void setUid(int uid) {
		this.uid = uid;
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
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

}
