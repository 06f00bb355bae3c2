/*
 * Adds an on/off flag, starting enabled, to AppInfo for SYSTEM_ALERT_WINDOW permission entries.
 */
package com.htc.securitycenter.process;

public class SystemAlertPermissionInfo extends AppInfo
{
    private boolean enabled = true;

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
