/*
 * Two page kinds, looked up by ordinal; out-of-range indexes give null.
 */
package com.htc.securitycenter.firewall;

public enum AppType {
	NONSYSTEM, SYSTEM;
	
	static AppType fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
