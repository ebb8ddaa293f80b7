/*
 * Parcelable group of operation feeds: groupId, position, times and a list of Feed entries, which
 * are mapped from JSON and parcelled in that order. showCount and sortOrder are kept out of the
 * parcel entirely.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.feed.Feed;

import java.util.List;

public class OperationContent implements Parcelable {
    public static final Creator<OperationContent> CREATOR = new Creator<OperationContent>() {
        @Override
        public final OperationContent[] newArray(int size) {
            return new OperationContent[size];
        }

        @Override
        public final OperationContent createFromParcel(Parcel parcel) {
            return new OperationContent(parcel);
        }
    };
    @SerializedName("times")
    public int times;
    public int showCount;
    @SerializedName("groupId")
    public String groupId;
    public int sortOrder;
    @SerializedName("position")
    public int position;
    @SerializedName("operations")
    public List<Feed> operations;

    /**
     * Because showCount and sortOrder are not parcelled, a restored copy starts both at 0 whatever
     * the sender held. createTypedArrayList uses Feed.CREATOR directly, and a null list written by
     * writeTypedList comes back as null.
     */
    protected OperationContent(Parcel in) {
        this.sortOrder = 0;
        this.showCount = 0;
        this.groupId = in.readString();
        this.position = in.readInt();
        this.times = in.readInt();
        this.operations = in.createTypedArrayList(Feed.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeInt(this.position);
        dest.writeInt(this.times);
        dest.writeTypedList(this.operations);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
