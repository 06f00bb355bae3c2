/*
 * Runs on the main thread but hands each RefreshEvent to an UpdateTask. The task's background
 * computeValue counts blocked messages, blocked calls or restricted apps, or asks the security
 * service for its virus and network texts, and the task then sends the result through
 * RefreshBroadcaster. The security service's interface is shared through the volatile server
 * field, which ServerConnection writes on the main thread and the task's thread reads.
 * leaveService and onDestroy both end the binding, and the null check in unbindServer stops a
 * second call from unbinding again.
 */
package com.htc.securitycenter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.CallSmsHelper;
import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;
import com.tencent.qqpimsecureforhtc.aidl.HTCServer;

/**
 * Answers the dashboard's data requests. Each value is computed off the main thread and sent back
 * as DATA_READY. The virus and network texts come from the security service, which is bound only
 * when its package is installed.
 */
public class UpdateService extends Service {

    static final String TAG = UpdateService.class.getSimpleName();
    private static final String SERVER_PACKAGE = "com.tencent.qqpimsecureforhtc";
    private static final String SERVER_ACTION = "com.tencent.qqpimsecureforhtc.aidl.HTCServer";

    private final UpdateBinder binder = new UpdateBinder(this);
    /**
     * Non-null only while a binding has been requested; unbindServer clears it.
     */
    private ServiceConnection serverConnection = null;
    /**
     * Set by ServerConnection while the security service is connected.
     */
    volatile HTCServer server = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the package there is nothing to bind, so server stays null and virus and network
        // requests send nothing.
        if (AppInfoHelper.isAppInstalled(this, SERVER_PACKAGE)) {
            Intent intent = new Intent(SERVER_ACTION);
            intent.setPackage(SERVER_PACKAGE);
            serverConnection = new ServerConnection(this);
            bindService(intent, serverConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing requests the first values, so they are published once a client binds. Virus
        // and network follow when the security service connects.
        handleEvent(RefreshEvent.SMS_CHANGED);
        handleEvent(RefreshEvent.PHONE_CHANGED);
        handleEvent(RefreshEvent.FIREWALL_CHANGED);
        return binder;
    }

    public void handleEvent(RefreshEvent event) {
        // Tasks run one at a time, in the order the events arrive.
        new UpdateTask(this).execute(event);
    }

    /**
     * Returns the extras that answer the event, or null when there is nothing to send.
     */
    Bundle computeValue(RefreshEvent event) {
        Bundle extras = new Bundle();
        switch (event) {
            case SMS_CHANGED:
                extras.putInt("sms", CallSmsHelper.countBlockedSms(this));
                return extras;
            case PHONE_CHANGED:
                extras.putInt("phone", CallSmsHelper.countBlockedCalls(this));
                return extras;
            case FIREWALL_CHANGED:
                extras.putInt("firewall", FirewallDbUtils.countRestrictedApps(this));
                return extras;
            case VIRUS_CHANGED:
            case NETWORK_CHANGED:
                FunctionInfo info = getFunctionInfo();
                // Null when the service is not connected or the call failed, and UpdateTask then
                // sends nothing for this event.
                if (info == null) {
                    return null;
                }
                if (event == RefreshEvent.VIRUS_CHANGED) {
                    extras.putString("virus", info.getVirus());
                } else {
                    extras.putString("network", info.getNetwork());
                }
                return extras;
            default:
                // BATTERY_CHANGED is answered by BatteryLevelReceiver.
                return null;
        }
    }

    private FunctionInfo getFunctionInfo() {
        // Read once into a local, so a disconnect between the null check and the call cannot cause
        // a NullPointerException.
        HTCServer current = server;
        if (current != null) {
            try {
                return current.getFunctionInfo();
            } catch (RemoteException e) {
                Log.e(TAG, "getFunctionInfo failed", e);
            }
        }
        return null;
    }

    /**
     * Tells the security service to exit, then stops this service.
     */
    public void leaveService() {
        HTCServer current = server;
        if (current != null) {
            try {
                current.exitService();
            } catch (RemoteException e) {
                Log.e(TAG, "exitService failed", e);
            }
        }
        // exitService has to come first, because unbindServer sets server to null.
        unbindServer();
        stopSelf();
    }

    private void unbindServer() {
        if (serverConnection != null) {
            // Unbinding the same connection twice throws, and the null check with the reset below
            // prevents that when leaveService is followed by onDestroy.
            unbindService(serverConnection);
            serverConnection = null;
            server = null;
        }
    }

    @Override
    public void onDestroy() {
        unbindServer();
        super.onDestroy();
    }
}
