/*
 * Describes one playback rate choice, loaded by Gson: its CDN URL list, lower and upper bounds,
 * size text, rate value and a default flag. It also has client-side fields marked transient.
 * Reading and writing the Parcel follow the same order of eight fields.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RateUrlItem implements Parcelable {

    @SerializedName("urls")
    public List<CDNUrl> mUrls = new ArrayList<>();

    @SerializedName("lower_bound")
    public long mLowerBound;

    @SerializedName("upper_bound")
    public long mUpperBound;

    @SerializedName("size")
    public String mSize;

    @SerializedName("default")
    public boolean mDefault;

    @SerializedName("rate")
    public int mRate;


    /**
     * transient keeps this field and the four after it out of Gson. Of these, only mRateName and
     * mIsAuxiliary go into the Parcel, so mIndex, mSwitchCount and mSeqNum are 0 in an unparceled
     * copy.
     */
    public transient int mIndex;

    public transient String mRateName;

    public transient boolean mIsAuxiliary;

    /**
     * Playback stats: how often the player switched to this rate, and the request's sequence number.
     */
    public transient int mSwitchCount;

    public transient int mSeqNum;

    public RateUrlItem() {
    }

    protected RateUrlItem(Parcel in) {
        mLowerBound = in.readLong();
        mUpperBound = in.readLong();
        // Each element is rebuilt with CDNUrl.CREATOR. A null list written by writeTypedList comes
        // back as null rather than the empty default list.
        mUrls = in.createTypedArrayList(CDNUrl.CREATOR);
        mSize = in.readString();
        mDefault = in.readByte() != 0;
        mRate = in.readInt();
        mRateName = in.readString();
        mIsAuxiliary = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLowerBound);
        dest.writeLong(mUpperBound);
        dest.writeTypedList(mUrls);
        dest.writeString(mSize);
        dest.writeByte((byte) (mDefault ? 1 : 0));
        dest.writeInt(mRate);
        dest.writeString(mRateName);
        dest.writeByte((byte) (mIsAuxiliary ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RateUrlItem> CREATOR = new Creator<RateUrlItem>() {
        @Override
        public RateUrlItem createFromParcel(Parcel in) {
            return new RateUrlItem(in);
        }

        @Override
        public RateUrlItem[] newArray(int size) {
            return new RateUrlItem[size];
        }
    };
}
