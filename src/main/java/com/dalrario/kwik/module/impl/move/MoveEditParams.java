/*
 * Parcelable argument bundle for the move editor: source and target strings plus
 * PassThroughParams, written and read in a fixed order.
 */
package com.dalrario.kwik.module.impl.move;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class MoveEditParams implements Parcelable {

    public String source;

    public String target;

    public PassThroughParams passThrough;

    /**
     * Both public constructors create a PassThroughParams, so it is non-null until a parcel sets
     * it.
     */
    public MoveEditParams() {
        passThrough = new PassThroughParams();
    }


    public MoveEditParams(String source) {
        this.source = source;
        passThrough = new PassThroughParams();
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other misreads the parcel.
     */
    protected MoveEditParams(Parcel in) {
        source = in.readString();
        target = in.readString();
        // Uses the PassThroughParams class loader so the nested parcelable can be instantiated.
        passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(target);
        dest.writeParcelable(passThrough, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoveEditParams> CREATOR = new Creator<MoveEditParams>() {
        @Override
        public MoveEditParams createFromParcel(Parcel in) {
            return new MoveEditParams(in);
        }

        @Override
        public MoveEditParams[] newArray(int size) {
            return new MoveEditParams[size];
        }
    };


}
