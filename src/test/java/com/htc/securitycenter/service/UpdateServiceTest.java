/*
 * Checks UpdateService when every call to the security package's service fails. Binding to
 * UpdateService must still broadcast three refresh events, and leaveService must stop the service
 * and unbind its own connection. The test routes the security server intent to a binder that
 * throws, records refresh broadcasts while binding, then calls leaveService on the bound instance.
 */
package com.htc.securitycenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.htc.securitycenter.Host;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void failingSecurityServiceSendsOnlyTheOwnValuesAndStillLeaves() throws Exception {
        Host.registerHost();
        Host.installPackage(Host.SECURITY_PACKAGE, 0);
        // A security service whose process is gone: every call fails.
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        // Any bind to this action in the security package now connects to the failing binder.
        Intent serverIntent = new Intent("com.tencent.qqpimsecureforhtc.aidl.HTCServer").setPackage(Host.SECURITY_PACKAGE);
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(serverIntent,
                new ComponentName(Host.SECURITY_PACKAGE, Host.SECURITY_PACKAGE + ".HTCService"), failing);

        final List<String> sent = new ArrayList<String>();
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the action, the update_action extra and how many extras came, so "1 2"
                // means update_action 1 plus one other extra.
                sent.add(intent.getAction() + " " + intent.getExtras().getInt("update_action")
                        + " " + intent.getExtras().keySet().size());
            }
        };
        RefreshBroadcaster.getInstance().registerReceiver(recorder, RefreshEvent.values());
        // A one-slot array lets the anonymous connection hand the service back to the test.
        final UpdateService[] bound = new UpdateService[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Robolectric passes on the object that onBind returned, so the cast gives the
                // running service.
                bound[0] = ((UpdateBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Host.app().bindService(new Intent(Host.app(), UpdateService.class), connection, Context.BIND_AUTO_CREATE);
        Host.settle();
        // Unregistered before the check so that nothing sent later is counted.
        RefreshBroadcaster.getInstance().unregisterReceiver(recorder);
        // Each of the three events carries update_action 1 and exactly two extras.
        assertEquals("[sms_changed 1 2, phone_changed 1 2, firewall_changed 1 2]", sent.toString());

        bound[0].leaveService();
        assertTrue(shadowOf(bound[0]).isStoppedBySelf());
        // The one unbound connection is the service's own, since the test's connection is only
        // released on the next line.
        assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
        Host.app().unbindService(connection);
    }
}
