/*
 * Names the refresh channels; each constant's action string is the ACTION_NAMES entry at its
 * ordinal, so both lists must keep the same order.
 */
package com.htc.securitycenter.refresh;

public enum RefreshEvent {
    /* SMS */
    SMS_CHANGED,
    /* Phone */
    PHONE_CHANGED,
    /* VIRUS */
    VIRUS_CHANGED,

    NETWORK_CHANGED,
    
    BATTERY_CHANGED,
    /* FIREWALL */
    FIREWALL_CHANGED;

    private static final String[] ACTION_NAMES = {
            "sms_changed",
            "phone_changed",
            "virus_changed",
            "network_changed",
            "battery_changed",
            "firewall_changed",
    };

    public String getAction() {
        int idx = ordinal();
        // A constant with no matching entry yields null, which RefreshBroadcaster skips.
        return idx >= 0 && idx < ACTION_NAMES.length ? ACTION_NAMES[idx] : null;
    }

}
