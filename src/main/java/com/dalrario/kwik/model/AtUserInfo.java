package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A user mentioned with @ in a text; two mentions are equal when they name the same user.
 */
public class AtUserInfo implements Parcelable {
    @SerializedName("user")
    public User mUser;

    @SerializedName("tag")
    public String mTag;

    @SerializedName("targetUserText")
    public String mTargetUserText;

    public AtUserInfo() {
    }

    public AtUserInfo(User user) {
        mUser = user;
    }

    protected AtUserInfo(Parcel in) {
        mUser = in.readParcelable(User.class.getClassLoader());
        mTag = in.readString();
        mTargetUserText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
        dest.writeString(mTag);
        dest.writeString(mTargetUserText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof AtUserInfo && Objects.equals(((AtUserInfo) obj).mUser, mUser);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mUser);
    }

    public static final Creator<AtUserInfo> CREATOR = new Creator<AtUserInfo>() {
        @Override
        public AtUserInfo createFromParcel(Parcel in) {
            return new AtUserInfo(in);
        }

        @Override
        public AtUserInfo[] newArray(int size) {
            return new AtUserInfo[size];
        }
    };
}
