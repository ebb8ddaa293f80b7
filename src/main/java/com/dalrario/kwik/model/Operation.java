/*
 * Describes an operation by type, copy text, tag name and tag id, together with a message group,
 * all parsed by Gson, and makes it parcelable.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Operation implements Parcelable {

    @SerializedName("type")
    public String mType;

    @SerializedName("messageGroup")
    public MessageGroupInfo mMessageGroup;

    @SerializedName("copywriting")
    public String mCopyWriting;

    @SerializedName("tag_name")
    public String mTagName;

    @SerializedName("tag_id")
    public String mTagID;

    /**
     * Reads four strings in the order writeToParcel writes them: type, copy text, tag name, tag
     * id. Any field added to the parcel must be added at the same position on both sides.
     */
    protected Operation(Parcel parcel) {
        this.mType = parcel.readString();
        mCopyWriting = parcel.readString();
        mTagName = parcel.readString();
        mTagID = parcel.readString();
    }

    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }

        @Override
        public Operation createFromParcel(Parcel parcel) {
            return new Operation(parcel);
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mType);
        parcel.writeString(mCopyWriting);
        parcel.writeString(mTagName);
        parcel.writeString(mTagID);
    }
}
