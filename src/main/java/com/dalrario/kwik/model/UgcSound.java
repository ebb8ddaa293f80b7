/*
 * Describes a user-made sound by its URL, id, author name and cover CDN URLs. It is filled by Gson
 * from snake_case keys such as ugc_sound_id, or rebuilt from a Parcel.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UgcSound implements Parcelable {
    @SerializedName("url")
    public String mUrl;
    @SerializedName("ugc_sound_id")
    public String mId;
    @SerializedName("author_name")
    public String mAuthorName;
    @SerializedName("cover")
    public CDNUrl[] mCoverCdnUrls;

    /**
     * The no-arg constructor leaves every field null for Gson or callers to fill.
     */
    public UgcSound() {
    }

    /**
     * Read order must match writeToParcel: url, id, author name, covers.
     */
    protected UgcSound(Parcel in) {
        mUrl = in.readString();
        mId = in.readString();
        mAuthorName = in.readString();
        // Cover entries are rebuilt with CDNUrl.CREATOR; a null array written by writeTypedArray
        // reads back as null.
        mCoverCdnUrls = in.createTypedArray(CDNUrl.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mId);
        dest.writeString(mAuthorName);
        dest.writeTypedArray(mCoverCdnUrls, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcSound> CREATOR = new Creator<UgcSound>() {
        @Override
        public UgcSound createFromParcel(Parcel in) {
            return new UgcSound(in);
        }

        @Override
        public UgcSound[] newArray(int size) {
            return new UgcSound[size];
        }
    };
}
