/*
 * Holds one music track's metadata, filled by Gson from the @SerializedName keys, and passes it
 * between Android components as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. copyFrom and copy duplicate state field by field or through
 * Object.clone. Equality and hashing rest on id, type, local path and url, while the natural
 * ordering compares only names.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * compareTo looks only at mName, but equals uses four other fields. Two tracks with the same name
 * therefore compare as 0 yet are unequal, so a sorted set or map using this ordering would keep
 * only one of them.
 */
public class Music implements Parcelable, Cloneable, Comparable {
    @SerializedName("id")
    public String mId;

    @SerializedName("type")
    public int mType;

    public int mSubType;

    @SerializedName("name")
    public String mName;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("lrc")
    public String mLrcUrl;

    @SerializedName("artist")
    public String mArtist;

    @SerializedName("avatar_url")
    public String mAvatarUrl;

    @SerializedName("duration")
    public long mDuration;

    @SerializedName("desc")
    public String mDescription;

    @SerializedName("has_favorite")
    public boolean mHasFavorite;

    /**
     * Video of a UGC sound, filled in from the sound's photo when a music tag page starts a shoot.
     */
    public String photoUrl;

    /**
     * Takes part in equals and hashCode, so changing it after the object has been stored as a
     * HashSet element or HashMap key leaves it filed under its old hash.
     */
    public String mLocalPath = "";

    /**
     * Starts at -1 and changes only through the parcel constructor, setLocalIndex or copyFrom. It
     * travels in the parcel but plays no part in equality.
     */
    private long mLocalIndex = -1L;

    public Music() {
    }

    /**
     * Reads values in the same sequence writeToParcel writes them, so reordering either side
     * shifts every later field. The favorite flag comes back from an int, where any non-zero value
     * means true.
     */
    protected Music(Parcel parcel) {
        this.mId = parcel.readString();
        this.mType = parcel.readInt();
        this.mSubType = parcel.readInt();
        this.mName = parcel.readString();
        this.mUrl = parcel.readString();
        this.mLrcUrl = parcel.readString();
        this.mArtist = parcel.readString();
        this.mAvatarUrl = parcel.readString();
        this.mDuration = parcel.readLong();
        this.mDescription = parcel.readString();
        this.mHasFavorite = parcel.readInt() != 0;
        this.mLocalPath = parcel.readString();
        this.mLocalIndex = parcel.readLong();
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel parcel) {
            return new Music(parcel);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /**
     * Overwrites this instance's fields with those of that, sharing its String references; that
     * must not be null.
     */
    public void copyFrom(Music that) {
        this.mId = that.mId;
        this.mType = that.mType;
        this.mSubType = that.mSubType;
        this.mName = that.mName;
        this.mUrl = that.mUrl;
        this.mLrcUrl = that.mLrcUrl;
        this.mArtist = that.mArtist;
        this.mAvatarUrl = that.mAvatarUrl;
        this.mDuration = that.mDuration;
        this.mDescription = that.mDescription;
        this.mHasFavorite = that.mHasFavorite;
        this.mLocalPath = that.mLocalPath;
        this.mLocalIndex = that.mLocalIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeInt(mType);
        parcel.writeInt(mSubType);
        parcel.writeString(mName);
        parcel.writeString(mUrl);
        parcel.writeString(mLrcUrl);
        parcel.writeString(mArtist);
        parcel.writeString(mAvatarUrl);
        parcel.writeLong(mDuration);
        parcel.writeString(mDescription);
        parcel.writeInt(mHasFavorite ? 1 : 0);
        parcel.writeString(mLocalPath);
        parcel.writeLong(mLocalIndex);
    }

    public void setLocalIndex(long localIndex) {
        mLocalIndex = localIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares mId, mUrl and mLocalPath null-safely, and mType is boxed so Objects.equals acts
        // as a plain int comparison. Name, duration and the other fields are ignored.
        if (obj instanceof Music) {
            Music that = (Music) obj;
            return Objects.equals(this.mId, that.mId) &&
                    Objects.equals(this.mType, that.mType) &&
                    Objects.equals(this.mLocalPath, that.mLocalPath) &&
                    Objects.equals(this.mUrl, that.mUrl);
        }
        return false;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Music implements Cloneable, so super.clone returns a shallow copy of every field, photoUrl
     * included, that shares the same String references.
     */
    public Music copy() {
        Music object = null;
        try {
            object = (Music) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            object = new Music(parcel);
        }
        return object;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always produce equal
        // hashes.
        return Objects.hash(mId, mType, mLocalPath, mUrl);
    }

    @Override
    public int compareTo(Object o) {
        return compareByName((Music) o);
    }

    /**
     * Null names sort first: null against "Blue" gives -1, "Blue" against null gives 1, and two
     * nulls give 0. Otherwise String.compareTo orders by UTF-16 code units, so "Zed" sorts before
     * "apple".
     */
    public int compareByName(Music o) {
        if(mName == null && o.mName == null) {
            return 0;
        }

        if(mName != null && o.mName != null) {
            return mName.compareTo(o.mName);
        }

        if(mName != null) {
            return 1;
        }
        return -1;
    }
}
