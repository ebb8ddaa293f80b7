/*
 * Identifies the photo being re-edited and its author by id and name, as a Parcelable and as Gson
 * JSON under the photoId, authorId and authorName keys. The no-argument constructor leaves all
 * three fields null; the Parcel constructor reads them in the order writeToParcel writes them.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReeditInfo implements Parcelable {

    @SerializedName("photoId")
    public String mPhotoId;
    @SerializedName("authorId")
    public String mAuthorId;
    @SerializedName("authorName")
    public String mAuthorName;


    protected ReeditInfo(Parcel in) {
        mPhotoId = in.readString();
        mAuthorId = in.readString();
        mAuthorName = in.readString();
    }

    public ReeditInfo() {
    }

    public static final Creator<ReeditInfo> CREATOR = new Creator<ReeditInfo>() {
        @Override
        public ReeditInfo createFromParcel(Parcel in) {
            return new ReeditInfo(in);
        }

        @Override
        public ReeditInfo[] newArray(int size) {
            return new ReeditInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhotoId);
        dest.writeString(mAuthorId);
        dest.writeString(mAuthorName);
    }
}
