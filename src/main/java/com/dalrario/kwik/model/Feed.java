package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One feed item: the author, the photo, its counters, the pass-back data and an optional
 * operation. Two feeds are the same item when their photo ids match.
 */
public class Feed implements Parcelable {

    @SerializedName("user")
    public User mUser;

    @SerializedName("photo")
    public Photo mPhoto;

    @SerializedName("count")
    public Count mCount;

    @SerializedName("pass_back")
    public PassBack mPassBack;

    @SerializedName("operation")
    public Operation mOperation;

    @SerializedName("photo_ext")
    public PhotoExt mPhotoExt;

    public Feed() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected Feed(Parcel in) {
        mUser = in.readParcelable(User.class.getClassLoader());
        mPhoto = in.readParcelable(Photo.class.getClassLoader());
        mCount = in.readParcelable(Count.class.getClassLoader());
        mPassBack = in.readParcelable(PassBack.class.getClassLoader());
        mOperation = in.readParcelable(Operation.class.getClassLoader());
        mPhotoExt = in.readParcelable(PhotoExt.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mPhoto, flags);
        dest.writeParcelable(mCount, flags);
        dest.writeParcelable(mPassBack, flags);
        dest.writeParcelable(mOperation, flags);
        dest.writeParcelable(mPhotoExt, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) o;
        return mPhoto != null && feed.mPhoto != null && TextUtils.equals(mPhoto.mId, feed.mPhoto.mId);
    }

    @Override
    public int hashCode() {
        return mPhoto == null ? 0 : Objects.hashCode(mPhoto.mId);
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
