/*
 * Rebuilds a w from a Parcel written in the SafeParcel format. createFromParcel reads the object
 * header to learn where the object's data ends, then reads field headers one after another up to
 * that position. It keeps each known field id's value in a local and skips unknown ids. The
 * collected values go to the w constructor in field-id order, and newArray supplies typed arrays
 * for the Parcelable framework.
 */
package com.google.android.gms.internal.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class x implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position where this object's data stops, and the loop below
        // never reads past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Locals start at null, 0 or false, so a field missing from the parcel reaches the
        // constructor with that default.
        String firstString = null;
        String secondString = null;
        fq fqItem = null;
        long firstLong = 0;
        boolean flag = false;
        String thirdString = null;
        an firstAn = null;
        long secondLong = 0;
        an secondAn = null;
        long thirdLong = 0;
        an thirdAn = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids 2 to 12 map to locals regardless of the order they appear in; a repeated id
            // overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    fqItem = SafeParcelReader.createParcelable(parcel, header, fq.CREATOR);
                    break;
                case 5:
                    firstLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    thirdString = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    firstAn = SafeParcelReader.createParcelable(parcel, header, an.CREATOR);
                    break;
                case 9:
                    secondLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    secondAn = SafeParcelReader.createParcelable(parcel, header, an.CREATOR);
                    break;
                case 11:
                    thirdLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    thirdAn = SafeParcelReader.createParcelable(parcel, header, an.CREATOR);
                    break;
                default:
                    // Skipping by the size in the header keeps the reader aligned, so parcels that
                    // carry extra fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails unless reading stopped exactly at end, so a malformed object is not returned half
        // read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new w(firstString, secondString, fqItem, firstLong, flag, thirdString, firstAn, secondLong, secondAn, thirdLong, thirdAn);
    }

    @Override
    public final Object[] newArray(int i) {
        return new w[i];
    }
}
