/*
 * Chooses whether app listings keep non-system apps, system apps, or all apps.
 */
package com.htc.securitycenter.process;

public enum AppTypeFilter {
    APP_TYPE_NON_SYSTEM,
    APP_TYPE_SYSTEM,
    APP_TYPE_ALL
}
