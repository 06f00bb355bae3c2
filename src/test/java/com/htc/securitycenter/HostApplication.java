/*
 * The constructor clears the firewall helper, the refresh broadcaster and the local broadcast
 * manager through reflection. drop returns the old value, so the helper can still be closed after
 * its field is cleared.
 */
package com.htc.securitycenter;

import android.support.v4.content.LocalBroadcastManager;

import com.htc.securitycenter.provider.FireWallDbHelper;
import com.htc.securitycenter.refresh.RefreshBroadcaster;

import java.lang.reflect.Field;

/**
 * The app's own application as Robolectric starts it for the start and each test. Robolectric runs
 * them all in one JVM and keeps the app's static singletons from one to the next, where a real
 * start gets a new process: they are dropped here, before the app's provider is created.
 */
public class HostApplication extends SCApplication {

    public HostApplication() {
        try {
            // Closed after its field is cleared, so its open database is released and not left for
            // the next run.
            FireWallDbHelper helper = (FireWallDbHelper) drop(FireWallDbHelper.class, "instance");
            if (helper != null) {
                helper.close();
            }
            drop(RefreshBroadcaster.class, "instance");
            drop(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setAccessible opens the private static fields, and get and set take null as the target
     * because the fields are static.
     */
    private static Object drop(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }
}
