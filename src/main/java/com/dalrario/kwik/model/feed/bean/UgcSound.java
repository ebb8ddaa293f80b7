/*
 * Parcelable sound record with an id, an author name and an array of cover CDN URLs, mapped by
 * Gson from ugc_sound_id, author_name and cover. Photo nests it both in its JSON and in its
 * parcel.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

public class UgcSound implements Parcelable {
    public static final Creator<UgcSound> CREATOR = new Creator<UgcSound>() {
        @Override
        public final UgcSound[] newArray(int size) {
            return new UgcSound[size];
        }

        @Override
        public final UgcSound createFromParcel(Parcel parcel) {
            return new UgcSound(parcel);
        }
    };
    @SerializedName("ugc_sound_id")
    public String ugcSoundId;
    @SerializedName("author_name")
    public String authorName;
    @SerializedName("cover")
    public CDNUrl[] cover;

    public UgcSound() {
    }

    /**
     * Reads the id, the author name and then the cover array in writeToParcel's order. A cover
     * written as null comes back as null through createTypedArray.
     */
    protected UgcSound(Parcel in) {
        this.ugcSoundId = in.readString();
        this.authorName = in.readString();
        this.cover = in.createTypedArray(CDNUrl.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ugcSoundId);
        dest.writeString(this.authorName);
        dest.writeTypedArray(this.cover, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
