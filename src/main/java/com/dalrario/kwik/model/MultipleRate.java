package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * URL sets of one video at each quality, with and without a watermark, and as a gif.
 */
public class MultipleRate implements Parcelable {
    @SerializedName("low")
    public RateUrlItem mLow;

    @SerializedName("middle")
    public RateUrlItem mMiddle;

    @SerializedName("high")
    public RateUrlItem mHigh;

    @SerializedName("gif")
    public RateUrlItem mGif;

    @SerializedName("lowWithWaterMark")
    public RateUrlItem mLowWithWatermark;

    @SerializedName("middleWithWaterMark")
    public RateUrlItem mMiddleWithWatermark;

    @SerializedName("highWithWaterMark")
    public RateUrlItem mHighWithWatermark;

    public MultipleRate() {
    }

    protected MultipleRate(Parcel in) {
        mLow = in.readParcelable(RateUrlItem.class.getClassLoader());
        mMiddle = in.readParcelable(RateUrlItem.class.getClassLoader());
        mHigh = in.readParcelable(RateUrlItem.class.getClassLoader());
        mGif = in.readParcelable(RateUrlItem.class.getClassLoader());
        mLowWithWatermark = in.readParcelable(RateUrlItem.class.getClassLoader());
        mMiddleWithWatermark = in.readParcelable(RateUrlItem.class.getClassLoader());
        mHighWithWatermark = in.readParcelable(RateUrlItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLow, flags);
        dest.writeParcelable(mMiddle, flags);
        dest.writeParcelable(mHigh, flags);
        dest.writeParcelable(mGif, flags);
        dest.writeParcelable(mLowWithWatermark, flags);
        dest.writeParcelable(mMiddleWithWatermark, flags);
        dest.writeParcelable(mHighWithWatermark, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultipleRate> CREATOR = new Creator<MultipleRate>() {
        @Override
        public MultipleRate createFromParcel(Parcel in) {
            return new MultipleRate(in);
        }

        @Override
        public MultipleRate[] newArray(int size) {
            return new MultipleRate[size];
        }
    };
}
