/*
 * Works in-process, as asBinder returns this object itself; start, stop and exit are only logged,
 * and the call, SMS and launch methods always return 0.
 */
package com.tencent.qqpimsecureforhtc;

import android.os.IBinder;

import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;
import com.tencent.qqpimsecureforhtc.aidl.HTCServerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside security service (package com.tencent.qqpimsecureforhtc), which can't
 * be had here. It answers over the app's own HTCServerStub with the FunctionInfo that whoever
 * registers it hands in, and records the start, stop and exit calls it gets.
 */
public class HTCServerStandIn extends HTCServerStub {

    private final FunctionInfo functionInfo;
    /**
     * The names of the start, stop and exit calls, in the order they came.
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    public HTCServerStandIn(FunctionInfo functionInfo) {
        this.functionInfo = functionInfo;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public FunctionInfo getFunctionInfo() {
        return functionInfo;
    }

    @Override
    public void startTMService() {
        calls.add("startTMService");
    }

    @Override
    public void stopTMService() {
        calls.add("stopTMService");
    }

    @Override
    public void exitService() {
        calls.add("exitService");
    }

    @Override
    public int inComingCall(int phoneId, String number, String name) {
        return 0;
    }

    @Override
    public int inComingSms(int phoneId, String number, String name, String body, int dualSlotCardId) {
        return 0;
    }

    @Override
    public int launchActivity(String packageName) {
        return 0;
    }
}
