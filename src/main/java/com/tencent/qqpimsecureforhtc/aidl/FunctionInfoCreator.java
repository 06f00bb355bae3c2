/*
 * Rebuilds FunctionInfo objects on the receiving side. createFromParcel hands the Parcel to
 * FunctionInfo's Parcel constructor, and newArray allocates an array of the requested size with
 * every slot null.
 */
package com.tencent.qqpimsecureforhtc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class FunctionInfoCreator implements Parcelable.Creator<FunctionInfo> {
    @Override
    public FunctionInfo createFromParcel(Parcel in) {
        return readFunctionInfo(in);
    }

    @Override
    public FunctionInfo[] newArray(int size) {
        return newFunctionInfoArray(size);
    }

    public FunctionInfo readFunctionInfo(Parcel in) {
        return new FunctionInfo(in);
    }

    public FunctionInfo[] newFunctionInfoArray(int size) {
        return new FunctionInfo[size];
    }
}
