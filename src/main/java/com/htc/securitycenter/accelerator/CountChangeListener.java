package com.htc.securitycenter.accelerator;

/**
 * The listener for the selected listing changes
 */
public interface CountChangeListener {
    
	/**
	 * Action while change detected in the selected listing
	 * 
	 * @param count
	 *            the count of the selected listing
	 */
    void onCountChanged(int count);

}
