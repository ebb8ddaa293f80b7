/*
 * Holds a group of Feed operations with a group id, a position and a times count from JSON. It
 * also has mRank and mCount counters, which start at zero and have no JSON key.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationContent implements Parcelable {

    @SerializedName("groupId")
    public String mGroupId;

    @SerializedName("position")
    public int mPosition;

    @SerializedName("operations")
    public List<Feed> mOperations;

    @SerializedName("times")
    public int mTimes;

    public int mRank = 0;

    public int mCount = 0;

    /**
     * Reads group id, position and times, then the feed list, matching writeToParcel. The feeds
     * are rebuilt through Feed.CREATOR, and a null list comes back as null.
     */
    protected OperationContent(Parcel parcel) {
        this.mGroupId = parcel.readString();
        this.mPosition = parcel.readInt();
        this.mTimes = parcel.readInt();
        this.mOperations = parcel.createTypedArrayList(Feed.CREATOR);
    }

    public static final Creator<OperationContent> CREATOR = new Creator<OperationContent>() {
        @Override
        public OperationContent[] newArray(int size) {
            return new OperationContent[size];
        }

        @Override
        public OperationContent createFromParcel(Parcel parcel) {
            return new OperationContent(parcel);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mGroupId);
        parcel.writeInt(this.mPosition);
        parcel.writeInt(this.mTimes);
        parcel.writeTypedList(this.mOperations);
    }
}
