package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The message group an operation card points at.
 */
public class MessageGroupInfo implements Parcelable {
    @SerializedName("groupId")
    public String mGroupId;

    @SerializedName("groupName")
    public String mGroupName;

    public MessageGroupInfo() {
    }

    protected MessageGroupInfo(Parcel in) {
        mGroupId = in.readString();
        mGroupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageGroupInfo> CREATOR = new Creator<MessageGroupInfo>() {
        @Override
        public MessageGroupInfo createFromParcel(Parcel in) {
            return new MessageGroupInfo(in);
        }

        @Override
        public MessageGroupInfo[] newArray(int size) {
            return new MessageGroupInfo[size];
        }
    };
}
