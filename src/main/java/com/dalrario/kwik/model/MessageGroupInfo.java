package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The message group an operation card points at.
 */
public class MessageGroupInfo implements Parcelable {
    @SerializedName("groupId")
    public String mGroupId;

    @SerializedName("groupName")
    public String mGroupName;

    @SerializedName("groupAvatar")
    public String mGroupAvatar;

    @SerializedName("groupCount")
    public String mGroupCount;

    @SerializedName("subAvatars")
    public List<String> mSubAvatars;

    @SerializedName("distance")
    public String mDistance;

    public MessageGroupInfo() {
    }

    protected MessageGroupInfo(Parcel in) {
        mGroupId = in.readString();
        mGroupName = in.readString();
        mGroupAvatar = in.readString();
        mGroupCount = in.readString();
        mSubAvatars = in.createStringArrayList();
        mDistance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
        dest.writeString(mGroupAvatar);
        dest.writeString(mGroupCount);
        dest.writeStringList(mSubAvatars);
        dest.writeString(mDistance);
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
