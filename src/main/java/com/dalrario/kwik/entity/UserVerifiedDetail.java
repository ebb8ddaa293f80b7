package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How a user is verified: the type (2 and 3 count as verified), its description and icon.
 */
public class UserVerifiedDetail implements Parcelable {
    @SerializedName("type")
    public int mType;

    @SerializedName("description")
    public String mDescription;

    @SerializedName("iconUrl")
    public String mIconUrl;

    public UserVerifiedDetail() {
    }

    protected UserVerifiedDetail(Parcel in) {
        mType = in.readInt();
        mDescription = in.readString();
        mIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserVerifiedDetail> CREATOR = new Creator<UserVerifiedDetail>() {
        @Override
        public UserVerifiedDetail createFromParcel(Parcel in) {
            return new UserVerifiedDetail(in);
        }

        @Override
        public UserVerifiedDetail[] newArray(int size) {
            return new UserVerifiedDetail[size];
        }
    };
}
