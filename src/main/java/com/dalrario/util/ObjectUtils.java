package com.dalrario.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Copies of objects.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** A deep copy, written to a parcel and read back; null gives null. */
    public static <T extends Parcelable> T clone(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
