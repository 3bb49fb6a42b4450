package com.google.android.gms.internal.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for the GMS internal SafeParcelable that x rebuilds: its 11 values, in field-id order
 * 2 to 12, written under the ids that x reads.
 */
public final class w extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new x();

    public final String firstString;
    public final String secondString;
    public final fq fqItem;
    public final long firstLong;
    public final boolean flag;
    public final String thirdString;
    public final an firstAn;
    public final long secondLong;
    public final an secondAn;
    public final long thirdLong;
    public final an thirdAn;

    public w(String firstString, String secondString, fq fqItem, long firstLong, boolean flag,
             String thirdString, an firstAn, long secondLong, an secondAn, long thirdLong, an thirdAn) {
        this.firstString = firstString;
        this.secondString = secondString;
        this.fqItem = fqItem;
        this.firstLong = firstLong;
        this.flag = flag;
        this.thirdString = thirdString;
        this.firstAn = firstAn;
        this.secondLong = secondLong;
        this.secondAn = secondAn;
        this.thirdLong = thirdLong;
        this.thirdAn = thirdAn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, firstString, false);
        SafeParcelWriter.writeString(dest, 3, secondString, false);
        SafeParcelWriter.writeParcelable(dest, 4, fqItem, flags, false);
        SafeParcelWriter.writeLong(dest, 5, firstLong);
        SafeParcelWriter.writeBoolean(dest, 6, flag);
        SafeParcelWriter.writeString(dest, 7, thirdString, false);
        SafeParcelWriter.writeParcelable(dest, 8, firstAn, flags, false);
        SafeParcelWriter.writeLong(dest, 9, secondLong);
        SafeParcelWriter.writeParcelable(dest, 10, secondAn, flags, false);
        SafeParcelWriter.writeLong(dest, 11, thirdLong);
        SafeParcelWriter.writeParcelable(dest, 12, thirdAn, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
