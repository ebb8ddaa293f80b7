/*
 * Gson model of a user's counters: fans, follows, likes, and photos counted as a total and split
 * into public and private. It crosses a Parcel as six ints in a fixed order.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OwnerCount implements Parcelable {
    public static final Creator<OwnerCount> CREATOR = new Creator<OwnerCount>() {
        public OwnerCount createFromParcel(Parcel parcel) {
            return new OwnerCount(parcel);
        }

        public OwnerCount[] newArray(int i) {
            return new OwnerCount[i];
        }
    };
    @SerializedName("fan")
    public int mFanCount;
    @SerializedName("follow")
    public int mFollowCount;
    @SerializedName("like")
    public int mLikeCount;
    @SerializedName("photo")
    public int mPhotoCount;
    @SerializedName("photo_private")
    public int mPhotoPrivateCount;
    @SerializedName("photo_public")
    public int mPhotoPublicCount;

    public int describeContents() {
        return 0;
    }

    /**
     * The order is follow, fan, like, photo, public, private, which is not the declaration order.
     * It must match writeToParcel exactly; a swap would silently trade two counts, so fan 10 and
     * follow 3 would come back as fan 3 and follow 10.
     */
    protected OwnerCount(Parcel parcel) {
        this.mFollowCount = parcel.readInt();
        this.mFanCount = parcel.readInt();
        this.mLikeCount = parcel.readInt();
        this.mPhotoCount = parcel.readInt();
        this.mPhotoPublicCount = parcel.readInt();
        this.mPhotoPrivateCount = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mFollowCount);
        parcel.writeInt(this.mFanCount);
        parcel.writeInt(this.mLikeCount);
        parcel.writeInt(this.mPhotoCount);
        parcel.writeInt(this.mPhotoPublicCount);
        parcel.writeInt(this.mPhotoPrivateCount);
    }
}
