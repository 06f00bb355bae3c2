/*
 * Sent in refresh broadcasts by ordinal, so reordering these changes the values sent.
 */
package com.htc.securitycenter.refresh;

public enum RefreshAction {
    REQUEST_DATA,
    DATA_READY;
}
