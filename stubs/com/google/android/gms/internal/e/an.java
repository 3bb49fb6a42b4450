package com.google.android.gms.internal.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for a GMS internal SafeParcelable that x reads as a field of w. Its own fields are not
 * known here: reading skips them, writing writes an empty object.
 */
public final class an extends AbstractSafeParcelable {
    public static final Parcelable.Creator<an> CREATOR = new Parcelable.Creator<an>() {
        @Override
        public an createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new an();
        }

        @Override
        public an[] newArray(int size) {
            return new an[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}
