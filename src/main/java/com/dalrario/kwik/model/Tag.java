/*
 * Models a tag with id, name, cover URL, type and a nested Stats of view, like and photo counts,
 * and moves it through Gson and Parcels. Tags are equal when they have the same runtime class and
 * equal ids, and they hash on the id when it is non-empty, so sets and maps key them by id. Stats
 * is parceled inside Tag through writeParcelable, so each class's write order must stay in step
 * with its own reader.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Tag implements Parcelable {
    @SerializedName("id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("coverUrl")
    public String mCoverUrl;

    @SerializedName("type")
    public int mType;

    @SerializedName("stats")
    public Stats mStats;

    public Tag() {
    }

    /**
     * Builds a local tag whose Stats start with zero views and likes and the given photo count;
     * mType stays 0.
     */
    public Tag(String id, String name, String coverUrl, int photoCount) {
        mId = id;
        mName = name;
        mCoverUrl = coverUrl;
        mStats = new Stats(0, 0, photoCount);
    }

    protected Tag(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mCoverUrl = in.readString();
        mType = in.readInt();
        mStats = in.readParcelable(Stats.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mCoverUrl);
        dest.writeInt(mType);
        dest.writeParcelable(mStats, flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Comparing exact classes rather than using instanceof means an instance of a subclass
        // never equals a plain Tag.
        if (getClass() != obj.getClass()) {
            return false;
        }

        Tag tag = (Tag) obj;
        // Only ids are compared; name, cover URL, type and stats play no part in equality.
        if (!mId.equals(tag.mId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(mId)) {
            return mId.hashCode();
        }

        // With a null or empty id, the identity hash from Object is used.
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    /**
     * Nested counters parceled as three ints in the order view, like, photo; writeToParcel and the
     * Parcel constructor must keep that order.
     */
    public static class Stats implements Parcelable {
        @SerializedName("viewCount")
        public int mViewCount;

        @SerializedName("likeCount")
        public int mLikeCount;

        @SerializedName("photoCount")
        public int mPhotoCount;

        public Stats(int viewCount, int likeCount, int photoCount) {
            mViewCount = viewCount;
            mLikeCount = likeCount;
            mPhotoCount = photoCount;
        }

        protected Stats(Parcel in) {
            mViewCount = in.readInt();
            mLikeCount = in.readInt();
            mPhotoCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mViewCount);
            dest.writeInt(mLikeCount);
            dest.writeInt(mPhotoCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
    }
}
