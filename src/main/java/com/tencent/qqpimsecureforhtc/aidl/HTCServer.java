/*
 * Declares the remote operations of a bound service: passing incoming call and SMS details with a
 * phone id, returning a FunctionInfo snapshot, launching a package by name, and starting, stopping
 * or exiting a service. Every method can throw RemoteException when the call crosses a process
 * boundary.
 */
package com.tencent.qqpimsecureforhtc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface HTCServer extends IInterface {

    /**
     * 来电呼叫
     */
    int inComingCall(int phoneId, String number, String name) throws RemoteException;

    /**
     * 来短信
     */
    int inComingSms(int phoneId, String number, String name, String body, int dualSlotCardId) throws RemoteException;

    /**
     * 获取功能信息
     */
    FunctionInfo getFunctionInfo() throws RemoteException;

    /**
     * 启动应用
     */
    int launchActivity(String packageName) throws RemoteException;

    /**
     * 开启TM服务
     */
    void startTMService() throws RemoteException;

    /**
     * 停止TM服务
     */
    void stopTMService() throws RemoteException;

    /**
     * 退出服务
     */
    void exitService() throws RemoteException;

}
