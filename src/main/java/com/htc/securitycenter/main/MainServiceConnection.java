/*
 * Publishes the bound UpdateService into MainActivity.updateService and clears it when the
 * connection drops.
 */
package com.htc.securitycenter.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.htc.securitycenter.service.UpdateBinder;

class MainServiceConnection implements ServiceConnection{
    final MainActivity activity;
    
    MainServiceConnection(MainActivity act) {
        activity = act;
    }
    
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Casts the binder to UpdateBinder to reach the service instance.
        activity.updateService = ((UpdateBinder)service).getService();
    }
    
    public void onServiceDisconnected(ComponentName name) {
        activity.updateService = null;
    }
}
