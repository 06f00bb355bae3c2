/*
 * Holds a snapshot of status values (four strings, a count, three monthly strings, two more counts
 * and a float percentage) and flattens it into a Parcel so it can be returned across processes.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must always change together. Null strings go onto the wire as empty
 * strings, so a receiver never sees null in those fields. Getters and setters give plain field
 * access with no validation.
 */
package com.tencent.qqpimsecureforhtc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FunctionInfo implements Parcelable {

    private String virus;
    private String network;
    private String optimization;
    private String intercept;
    private int virusNum;
    private String totalForMonth;
    private String remainForMonth;
    private String usedForMonth;
    private int smsNum;
    private int callNum;
    private float usedFlowPercent;// 流量用量百分比

    public FunctionInfo() {
        super();
    }

    /**
     * Rebuilds an instance from a Parcel. It reads four strings, an int, three strings, two ints
     * and a float, which is exactly the order writeToParcel uses. Adding, removing or reordering
     * one read shifts every value after it. For example, dropping the virusNum read would put the
     * totalForMonth string into the int slot. The creator calls this constructor.
     */
    public FunctionInfo(Parcel in) {
        virus = in.readString();
        network = in.readString();
        optimization = in.readString();
        intercept = in.readString();
        virusNum = in.readInt();
        totalForMonth = in.readString();
        remainForMonth = in.readString();
        usedForMonth = in.readString();
        smsNum = in.readInt();
        callNum = in.readInt();
        usedFlowPercent = in.readFloat();
    }

    /**
     * Stores every argument as given, nulls included. Nulls are only replaced by empty strings
     * when the object is written to a Parcel.
     */
    public FunctionInfo(String virus, String network, String optimization, String intercept, int virusNum, String totalForMonth,
            String remainForMonth, String usedForMonth, int smsNum, int callNum, float usedFlowPercent) {
        super();
        this.virus = virus;
        this.network = network;
        this.optimization = optimization;
        this.intercept = intercept;
        this.virusNum = virusNum;
        this.totalForMonth = totalForMonth;
        this.remainForMonth = remainForMonth;
        this.usedForMonth = usedForMonth;
        this.smsNum = smsNum;
        this.callNum = callNum;
        this.usedFlowPercent = usedFlowPercent;
    }

    /**
     * The platform looks up this static field by name to unparcel the type. The work is delegated
     * to a separate creator class.
     */
    public static final Parcelable.Creator<FunctionInfo> CREATOR = new FunctionInfoCreator();

    @Override
    public int describeContents() {
        // Zero declares that the flattened data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each null string is written as "" because the reading side has no null check. As a
        // result, an object with virus == null comes back with virus equal to "", so a round trip
        // does not preserve nulls.
        dest.writeString(virus == null ? "" : virus);
        dest.writeString(network == null ? "" : network);
        dest.writeString(optimization == null ? "" : optimization);
        dest.writeString(intercept == null ? "" : intercept);
        // Ints and the float are written as-is. Their positions between the strings must match the
        // constructor's reads.
        dest.writeInt(virusNum);
        dest.writeString(totalForMonth == null ? "" : totalForMonth);
        dest.writeString(remainForMonth == null ? "" : remainForMonth);
        dest.writeString(usedForMonth == null ? "" : usedForMonth);
        dest.writeInt(smsNum);
        dest.writeInt(callNum);
        dest.writeFloat(usedFlowPercent == 0 ? 0 : usedFlowPercent);
    }

    public String getVirus() {
        return virus;
    }

    public void setVirus(String virus) {
        this.virus = virus;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOptimization() {
        return optimization;
    }

    public void setOptimization(String optimization) {
        this.optimization = optimization;
    }

    /**
     * @return the intercept
     */
    public String getIntercept() {
        return intercept;
    }

    /**
     * @param intercept the intercept to set
     */
    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }

    /**
     * @return the virusNum
     */
    public int getVirusNum() {
        return virusNum;
    }

    /**
     * @param virusNum the virusNum to set
     */
    public void setVirusNum(int virusNum) {
        this.virusNum = virusNum;
    }

    /**
     * @return the totalForMonth
     */
    public String getNetworkTotalForMonth() {
        return totalForMonth;
    }

    /**
     * @param totalForMonth the totalForMonth to set
     */
    public void setTotalForMonth(String totalForMonth) {
        this.totalForMonth = totalForMonth;
    }

    /**
     * @return the remainForMonth
     */
    public String getRemainForMonth() {
        return remainForMonth;
    }

    /**
     * @param remainForMonth the remainForMonth to set
     */
    public void setRemainForMonth(String remainForMonth) {
        this.remainForMonth = remainForMonth;
    }

    /**
     * @return the usedForMonth
     */
    public String getUsedForMonth() {
        return usedForMonth;
    }

    /**
     * @param usedForMonth the usedForMonth to set
     */
    public void setUsedForMonth(String usedForMonth) {
        this.usedForMonth = usedForMonth;
    }

    /**
     * @return the smsNum
     */
    public int getSmsNum() {
        return smsNum;
    }

    /**
     * @param smsNum the smsNum to set
     */
    public void setSmsNum(int smsNum) {
        this.smsNum = smsNum;
    }

    /**
     * @return the callNum
     */
    public int getCallNum() {
        return callNum;
    }

    /**
     * @param callNum the callNum to set
     */
    public void setCallNum(int callNum) {
        this.callNum = callNum;
    }

    /**
     * @return the usedFlowPercent
     */
    public float getUsedFlowPercent() {
        return this.usedFlowPercent;
    }

    /**
     * @param usedFlowPercent the usedFlowPercent to set
     */
    public void setUsedFlowPercent(float usedFlowPercent) {
        this.usedFlowPercent = usedFlowPercent;
    }

}
