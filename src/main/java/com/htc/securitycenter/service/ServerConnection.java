/*
 * Stores the security service's interface in UpdateService.server when the bind succeeds, then
 * queues the virus and network updates, which need that interface. A disconnect clears the field,
 * so later requests send nothing until Android connects again and this runs once more.
 */
package com.htc.securitycenter.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.htc.securitycenter.refresh.RefreshEvent;
import com.tencent.qqpimsecureforhtc.aidl.HTCServerStub;

/**
 * Connection to the security service. Once it connects, the virus and network texts are sent.
 */
class ServerConnection implements ServiceConnection {

    final UpdateService service;

    ServerConnection(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service.server = HTCServerStub.asInterface(binder);
        service.handleEvent(RefreshEvent.VIRUS_CHANGED);
        service.handleEvent(RefreshEvent.NETWORK_CHANGED);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.server = null;
    }
}
