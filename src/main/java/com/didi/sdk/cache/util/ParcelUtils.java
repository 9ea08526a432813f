/*
 * Converts a Parcelable to raw Parcel bytes and back through a Creator, recycling each Parcel it
 * obtains.
 */
package com.didi.sdk.cache.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ParcelUtils {

    public static byte[] marshall(@NonNull Parcelable parcelable) {
        byte[] bytes;

        // A null argument yields an empty array rather than an exception.
        if (parcelable == null) {
            bytes = new byte[0];
        } else {
            final Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);

            bytes = parcel.marshall();
            parcel.recycle();
        }

        return bytes;
    }

    public static <T> T unmarshall(@NonNull byte[] bytes, Parcelable.Creator<T> creator) {
        T t = null;
        // Returns null when bytes or creator is null; the finally recycles the Parcel even if
        // createFromParcel throws.
        if (bytes != null && creator != null) {
            final Parcel parcel = toParcel(bytes);
            try {
                t = creator.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }

        return t;
    }

    private static Parcel toParcel(byte[] bytes) {
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Unmarshalling leaves the read position at the end, so it is reset to 0 for the Creator
        // to read from the start.
        parcel.setDataPosition(0);

        return parcel;
    }

}
