/*
 * Keeps a static reference to the running application so code without a Context can reach it;
 * onCreate sets it, and both getters read it, so they give a usable value only after onCreate has
 * run.
 */
package com.htc.securitycenter;

import android.app.Application;
import android.content.Context;

/**
 * Holds the process-wide application instance. It is set in onCreate, before any activity,
 * service, receiver or provider callback runs.
 */
public class SCApplication extends Application {

    private static SCApplication instance;

    public static SCApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
