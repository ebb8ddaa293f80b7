/*
 * Holds a file path with an opportunity number and a delay, all final, as a Parcelable and as Gson
 * JSON. The public constructor fixes the opportunity at 5 and the delay at 0, so other values come
 * only from a Parcel or from deserialized JSON.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UselessResource implements Parcelable {

    @SerializedName("filePath")
    public final String mFilePath;
    @SerializedName("opportunity")
    public final int mOpportunity;
    @SerializedName("delay")
    public final long mDelay;


    public UselessResource(String filePath) {
        mOpportunity = 5;
        mDelay = 0;
        mFilePath = filePath;
    }

    protected UselessResource(Parcel in) {
        // Parcel order is opportunity, delay, path, not declaration order; writeToParcel uses the
        // same order.
        mOpportunity = in.readInt();
        mDelay = in.readLong();
        mFilePath = in.readString();
    }

    public static final Creator<UselessResource> CREATOR = new Creator<UselessResource>() {
        @Override
        public UselessResource createFromParcel(Parcel in) {
            return new UselessResource(in);
        }

        @Override
        public UselessResource[] newArray(int size) {
            return new UselessResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOpportunity);
        dest.writeLong(mDelay);
        dest.writeString(mFilePath);
    }
}
