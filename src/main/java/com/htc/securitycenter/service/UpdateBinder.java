/*
 * Gives a bound client in the same process direct access to the UpdateService instance that
 * created this binder.
 */
package com.htc.securitycenter.service;

import android.os.Binder;

/**
 * Returned by UpdateService.onBind. The service runs in the app's own process, so a client casts
 * the binder it receives to this type.
 */
public class UpdateBinder extends Binder {

    private final UpdateService service;

    UpdateBinder(UpdateService service) {
        this.service = service;
    }

    public UpdateService getService() {
        return service;
    }
}
