/*
 * Feed page for a music tag that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. It adds a total count and a sound author to the cursor, feed list and llsid
 * fields it inherits from FeedResponse. The parcel constructor and writeToParcel must handle the
 * fields in the same order, because a Parcel stores values in sequence with no field names.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcSoundAuthor;
import com.dalrario.kwik.model.response.FeedResponse;

public final class MusicTagResponse extends FeedResponse implements Parcelable {
    /**
     * Required by Parcelable. It rebuilds instances through the protected parcel constructor.
     */
    public static final Creator<MusicTagResponse> CREATOR = new Creator<MusicTagResponse>() {
        @Override
        public MusicTagResponse createFromParcel(Parcel parcel) {
            return new MusicTagResponse(parcel);
        }

        @Override
        public MusicTagResponse[] newArray(int size) {
            return new MusicTagResponse[size];
        }
    };
    @SerializedName("count")
    public int mCount;
    @SerializedName("ugcSoundAuthor")
    public UgcSoundAuthor mUgcSoundAuthor;

    /**
     * No-argument constructor, used when the object is built from JSON.
     */
    public MusicTagResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order that writeToParcel writes: cursor, author, count, feeds, llsid.
     * Adding a field means adding it at the same position in both methods.
     */
    protected MusicTagResponse(Parcel parcel) {
        this.mCursor = parcel.readString();
        this.mUgcSoundAuthor = (UgcSoundAuthor) parcel.readParcelable(UgcSoundAuthor.class.getClassLoader());
        this.mCount = parcel.readInt();
        // readArrayList returns a raw list, and the Feed class loader lets it rebuild Feed
        // elements.
        this.mFeeds = parcel.readArrayList(Feed.class.getClassLoader());
        this.mLlsid = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCursor);
        dest.writeParcelable(this.mUgcSoundAuthor, flags);
        dest.writeInt(this.mCount);
        dest.writeList(this.mFeeds);
        dest.writeString(this.mLlsid);
    }
}
