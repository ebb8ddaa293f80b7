/*
 * Parcelable badge holding a text and a URL, mapped by Gson from badge_text and badge_url. The
 * parcel constructor and writeToParcel both put the URL first and the text second, so they must
 * change together. A null string round-trips as null.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Badge implements Parcelable {
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public final Badge[] newArray(int size) {
            return new Badge[size];
        }

        @Override
        public final Badge createFromParcel(Parcel parcel) {
            return new Badge(parcel);
        }
    };
    @SerializedName("badge_text")
    public String badgeText;
    @SerializedName("badge_url")
    public String badgeUrl;

    protected Badge(Parcel in) {
        this.badgeUrl = in.readString();
        this.badgeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeUrl);
        dest.writeString(this.badgeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
