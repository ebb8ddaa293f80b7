/*
 * Carries hashtag page arguments, either as JSON through the Gson field names or across processes
 * as a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and Android rebuilds the object from a Parcel through CREATOR.
 */
package com.dalrario.kwik.module.impl.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HashTagIntentParams implements Parcelable {
    public static final Creator<HashTagIntentParams> CREATOR = new Creator<HashTagIntentParams>() {
        @Override
        public HashTagIntentParams[] newArray(int size) {
            return new HashTagIntentParams[size];
        }

        @Override
        public HashTagIntentParams createFromParcel(Parcel source) {
            return new HashTagIntentParams(source);
        }
    };
    @SerializedName("tag_author_id")
    public String mAuthorId;
    @SerializedName("publishSource")
    public String mPublishSource;
    /**
     * Avatar, id and name start as empty strings under the no-argument constructor, but a Parcel
     * read can still leave them null if null was written.
     */
    @SerializedName("tag_avatar")
    public String mTagAvatar = "";
    @SerializedName("tag_count")
    public int mTagCount;
    @SerializedName("tag_id")
    public String mTagId = "";
    @SerializedName("tag")
    public String mTagName = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is name, id, count, avatar, author, source. The Parcel constructor reads
        // in exactly this order, so a field added to one must be added to the other at the same
        // position.
        dest.writeString(this.mTagName);
        dest.writeString(this.mTagId);
        dest.writeInt(this.mTagCount);
        dest.writeString(this.mTagAvatar);
        dest.writeString(this.mAuthorId);
        dest.writeString(this.mPublishSource);
    }

    public HashTagIntentParams() {
    }

    protected HashTagIntentParams(Parcel in) {
        this.mTagName = in.readString();
        this.mTagId = in.readString();
        this.mTagCount = in.readInt();
        this.mTagAvatar = in.readString();
        this.mAuthorId = in.readString();
        this.mPublishSource = in.readString();
    }
}
