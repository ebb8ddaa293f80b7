/*
 * Carries a badge icon url and a badge text, read from the badge_url and badge_text keys and
 * parceled as two strings.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OperationInfo implements Parcelable {

    @SerializedName("badge_url")
    public String mBadgeIconUrl;

    @SerializedName("badge_text")
    public String mBadgeString;

    /**
     * Reads the icon url before the text, the same order writeToParcel uses. Swapping either side
     * would exchange the two values.
     */
    protected OperationInfo(Parcel parcel) {
        mBadgeIconUrl = parcel.readString();
        mBadgeString = parcel.readString();
    }

    public static final Creator<OperationInfo> CREATOR = new Creator<OperationInfo>() {
        @Override
        public OperationInfo[] newArray(int size) {
            return new OperationInfo[size];
        }

        @Override
        public OperationInfo createFromParcel(Parcel parcel) {
            return new OperationInfo(parcel);
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mBadgeIconUrl);
        parcel.writeString(mBadgeString);
    }
}
