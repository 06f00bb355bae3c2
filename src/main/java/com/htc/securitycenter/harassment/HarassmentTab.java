package com.htc.securitycenter.harassment;

/**
 * enum of harassment's tab
 */
enum HarassmentTab {
    /**
     * Order matters: ordinals are pager positions, and page 0 must stay SMS for the delete-page
     * mapping.
     */
    SMS, PHONE;
}
