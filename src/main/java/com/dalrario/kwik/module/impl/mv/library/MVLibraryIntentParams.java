/*
 * Parcelable arguments for the MV library screen, carrying only pass-through publish parameters.
 */
package com.dalrario.kwik.module.impl.mv.library;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class MVLibraryIntentParams implements Parcelable {

    public PassThroughParams passThrough;

    /**
     * Leaves passThrough null, so a parcel round trip of a default instance also yields null.
     */
    public MVLibraryIntentParams() {

    }

    protected MVLibraryIntentParams(Parcel in) {
        // The class loader lets the nested PassThroughParams be recreated from the parcel.
        passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThrough, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MVLibraryIntentParams> CREATOR = new Creator<MVLibraryIntentParams>() {
        @Override
        public MVLibraryIntentParams createFromParcel(Parcel in) {
            return new MVLibraryIntentParams(in);
        }

        @Override
        public MVLibraryIntentParams[] newArray(int size) {
            return new MVLibraryIntentParams[size];
        }
    };
}
