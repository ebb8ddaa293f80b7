/*
 * Parcelable with a badge text and URL under the JSON keys badge_text and badge_url, shaped the
 * same as Badge. The parcel order is URL then text in both directions, so the constructor and
 * writeToParcel must change together.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OperationInfo implements Parcelable {
    public static final Creator<OperationInfo> CREATOR = new Creator<OperationInfo>() {
        @Override
        public final OperationInfo[] newArray(int size) {
            return new OperationInfo[size];
        }

        @Override
        public final OperationInfo createFromParcel(Parcel parcel) {
            return new OperationInfo(parcel);
        }
    };
    @SerializedName("badge_text")
    public String badgeText;
    @SerializedName("badge_url")
    public String badgeUrl;

    /**
     * Only instances restored from a parcel pass through here, and a null string comes back as
     * null.
     */
    protected OperationInfo(Parcel in) {
        this.badgeUrl = in.readString();
        this.badgeText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeUrl);
        dest.writeString(this.badgeText);
    }
}
