/*
 * Robolectric test that writes a SafeParcel stream with SafeParcelWriter and reads it back through
 * x's createFromParcel, then checks each field of the w that comes back.
 */
package com.home.workout.sdk;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.e.an;
import com.google.android.gms.internal.e.fq;
import com.google.android.gms.internal.e.w;
import com.google.android.gms.internal.e.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GmsCreatorTest {

    /** The creator x rebuilds w from a SafeParcel stream, fields in any order, unknown ids skipped. */
    @Test
    public void creatorRebuildsObjectFromSafeParcel() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader reserves the header, and finishObjectHeader later writes the object's
        // length there, so the reader knows where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids are written out of order: 11 comes first, an unknown id 20 sits in the middle, and
        // id 10 is never written. So the assertions expect 33 in thirdLong and null in secondAn.
        SafeParcelWriter.writeLong(parcel, 11, 33L);
        SafeParcelWriter.writeString(parcel, 2, "app", false);
        SafeParcelWriter.writeString(parcel, 3, "origin", false);
        SafeParcelWriter.writeParcelable(parcel, 4, new fq(), 0, false);
        SafeParcelWriter.writeLong(parcel, 5, 11L);
        SafeParcelWriter.writeBoolean(parcel, 6, true);
        SafeParcelWriter.writeInt(parcel, 20, 7);
        SafeParcelWriter.writeString(parcel, 7, "trigger", false);
        SafeParcelWriter.writeParcelable(parcel, 8, new an(), 0, false);
        SafeParcelWriter.writeLong(parcel, 9, 22L);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // Rewind before reading, since the writes leave the position at the end.
        parcel.setDataPosition(0);
        w value = (w) new x().createFromParcel(parcel);
        assertEquals("app", value.firstString);
        assertEquals("origin", value.secondString);
        assertNotNull(value.fqItem);
        assertEquals(11L, value.firstLong);
        assertTrue(value.flag);
        assertEquals("trigger", value.thirdString);
        assertNotNull(value.firstAn);
        assertEquals(22L, value.secondLong);
        assertNull(value.secondAn);
        assertEquals(33L, value.thirdLong);
        // The reader must stop exactly at the end of the data, which shows id 20 was skipped by
        // its length.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
